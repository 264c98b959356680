/*
 * Judges the five links of one device's diagnostics drawing from three sources: the phone's
 * connectivity, the MQTT state, and the device's own network report plus a UDP stability value.
 * updateDeviceConnectivityState stores the connection and the report and picks a one- or
 * two-router layout, while updateUdpStability records stability. Each link check walks its
 * conditions in a fixed order and returns at the first match, so a link carries at most one issue.
 */
package com.ixleto.iot.application.device.diagnostics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.hotspotSsid
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.models.DeviceNetworkInfo
import com.gardaria.transport.mqtt.connection.MqttProviderConnectionState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Diagnostics of one device: besides the phone's links, the links phone-device, device-router
 * and device-cloud, from the network report the device sends (state key "ConnectionStatus").
 */
class DeviceNetworkStateViewModel : BaseNetworkStateViewModel() {

    override val _layoutType = MutableStateFlow(LayoutType.SingleRouter)

    /**
     * This is also the order in which updateLinkState fills mapLink.
     */
    override val linkList = listOf(
        LinkType.PhoneRouter,
        LinkType.PhoneDevice,
        LinkType.DeviceRouter,
        LinkType.PhoneRouterCloud,
        LinkType.DeviceRouterCloud,
    )

    private val _deviceConnectivityStateLive = MutableLiveData<DeviceNetworkInfo?>()
    val deviceConnectivityStateLive: LiveData<DeviceNetworkInfo?> = _deviceConnectivityStateLive

    /**
     * The checks below compare this with 0.5. While nothing has been posted they treat the value
     * as 1.0, which counts as stable.
     */
    private val _udpStabilityLive = MutableLiveData<Double?>()
    val udpStabilityLive: LiveData<Double?> = _udpStabilityLive

    private var connection: DeviceConnection? = null
    private var device: Device? = null

    /** Called on every recomposition, so it only keeps the latest connection and device. */
    fun init(connection: DeviceConnection?, device: Device) {
        this.connection = connection
        this.device = device
    }

    fun updateUdpStability(value: Double) {
        _udpStabilityLive.postValue(value)
    }

    fun updateDeviceConnectivityState(connection: DeviceConnection?, deviceState: DeviceState, device: Device?) {
        this.connection = connection
        // A null device keeps the device stored before.
        if (device != null) this.device = device
        // A missing key, or a value of another type, gives null; the device-router link then
        // reports the device as offline.
        val info = deviceState["ConnectionStatus"] as? DeviceNetworkInfo
        _deviceConnectivityStateLive.postValue(info)
        // Phone and device on the same access point share one router in the drawing.
        val phoneBssid = phoneNetworkState.value?.wifiBssid
        // The comparison ignores case, so a lower-case phone BSSID matches the same MAC in upper
        // case. With no report or no phone BSSID the layout falls back to SingleRouter.
        _layoutType.value = if (info == null || phoneBssid == null || phoneBssid.equals(info.bssid.asMac, true)) {
            LayoutType.SingleRouter
        } else {
            LayoutType.MultiRouter
        }
    }

    /**
     * This reads the LiveData value, so a report posted by updateDeviceConnectivityState shows up
     * here only after the main thread has applied it.
     */
    private val networkInfo get() = _deviceConnectivityStateLive.value

    override fun phoneRouterParams(issues: MutableList<NetworkIssue>): LinkParams {
        val phone = phoneNetworkState.value
        if (phone == null || !(phone.isCellularConnected || phone.isWifiConnected)) {
            issues.add(NetworkIssue.NoConnection)
            return LinkParams(issues, LinkStatus.Error)
        }
        // Cellular is judged before Wi-Fi, and the first match returns. For example, a Wi-Fi RSSI
        // of -70 with good cellular gives PhoneRouterLatency, and the UDP check below is never
        // reached.
        if (phone.isCellularConnected && (phone.cellularRssi < -60 || phone.cellularLatency > 100f)) {
            issues.add(NetworkIssue.PhoneCellularLatency)
            return LinkParams(issues, LinkStatus.Warning)
        }
        if (phone.isWifiConnected && (phone.wifiRssi < -60 || phone.wifiLatency > 40f)) {
            issues.add(NetworkIssue.PhoneRouterLatency)
            return LinkParams(issues, LinkStatus.Warning)
        }
        // The phone reaches the router but the device does not answer over the LAN.
        if (phone.isWifiConnected && (_udpStabilityLive.value ?: 1.0) < 0.5) {
            issues.add(NetworkIssue.PhoneUDP)
            return LinkParams(issues, LinkStatus.Warning)
        }
        return LinkParams(emptyList(), LinkStatus.Active)
    }

    override fun phRouterCloudParams(issues: MutableList<NetworkIssue>): LinkParams {
        val phone = phoneNetworkState.value
        if (phone == null || !(phone.isCellularConnected || phone.isWifiConnected)) {
            issues.add(NetworkIssue.NoConnection)
            return LinkParams(issues, LinkStatus.Inactive)
        }
        // Connected to the device's own hotspot, the phone has no way to the cloud.
        val hotspotSsid = device?.hotspotSsid
        // The phone SSID is compared with its surrounding double quotes stripped. The check
        // applies only while the device reports its hotspot as up.
        if (networkInfo?.hotspotUp == true && hotspotSsid != null && phone.wifiSsid?.trim('"') == hotspotSsid) {
            issues.add(NetworkIssue.HotspotConnected)
            return LinkParams(issues, LinkStatus.Inactive)
        }
        if (mqttProviderState.connectionState != MqttProviderConnectionState.Connected) {
            issues.add(NetworkIssue.PhoneCloudOffline)
            return LinkParams(issues, LinkStatus.Error)
        }
        // A latency of 200 still counts as Good; 201 gives a Warning.
        if (mqttProviderState.latency > 200) {
            issues.add(NetworkIssue.PhoneCloudLatency)
            return LinkParams(issues, LinkStatus.Warning)
        }
        return LinkParams(emptyList(), LinkStatus.Good)
    }

    override fun phoneDeviceParams(issues: MutableList<NetworkIssue>): LinkParams {
        // A null connection counts as not ready. The issue names the hotspot when the device
        // reports it up, and otherwise reports the device as offline.
        if (connection?.connectionState != DeviceConnectionState.READY) {
            issues.add(if (networkInfo?.hotspotUp == true) NetworkIssue.HotspotNoConnected else NetworkIssue.DeviceOffline)
            return LinkParams(issues, LinkStatus.Error)
        }
        if ((_udpStabilityLive.value ?: 1.0) < 0.5) {
            issues.add(NetworkIssue.DeviceUnstableUDP)
            return LinkParams(issues, LinkStatus.Warning)
        }
        return LinkParams(emptyList(), LinkStatus.Active)
    }

    override fun deviceRouterParams(issues: MutableList<NetworkIssue>): LinkParams {
        val info = networkInfo
        if (info == null) {
            issues.add(NetworkIssue.DeviceOffline)
            return LinkParams(issues, LinkStatus.Error)
        }
        // Configuration is checked before connection, so a device with neither reports
        // DeviceNoConfiguration.
        if (!info.hasConfig) {
            issues.add(NetworkIssue.DeviceNoConfiguration)
            return LinkParams(issues, LinkStatus.Error)
        }
        if (!info.hasConnection) {
            issues.add(NetworkIssue.DeviceWifiError)
            return LinkParams(issues, LinkStatus.Error)
        }
        // Loss is tested first, so any loss, such as 0.01, gives a Warning even when RSSI and ping
        // are fine.
        if (info.gatewayLoss > 0.0) {
            issues.add(NetworkIssue.DeviceRouterLoss)
            return LinkParams(issues, LinkStatus.Warning)
        }
        if (info.rssi < -60 || info.gatewayPing > 40.0) {
            issues.add(NetworkIssue.DeviceRouterLatency)
            return LinkParams(issues, LinkStatus.Warning)
        }
        return LinkParams(emptyList(), LinkStatus.Active)
    }

    override fun deviceRouterCloudParams(issues: MutableList<NetworkIssue>): LinkParams {
        val info = networkInfo
        // Without a report or a Wi-Fi connection this link is Inactive rather than Error, because
        // the device-router link already reports that problem as an Error.
        if (info == null || !info.hasConnection) {
            issues.add(NetworkIssue.NoConnection)
            return LinkParams(issues, LinkStatus.Inactive)
        }
        if (!info.hasCloud) {
            issues.add(NetworkIssue.DeviceCloudOffline)
            return LinkParams(issues, LinkStatus.Error)
        }
        if (info.cloudPing > 200.0) {
            issues.add(NetworkIssue.DeviceCloudLatency)
            return LinkParams(issues, LinkStatus.Warning)
        }
        return LinkParams(emptyList(), LinkStatus.Good)
    }
}
