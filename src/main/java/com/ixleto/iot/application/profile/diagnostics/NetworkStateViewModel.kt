/*
 * Rates the two links shown in a phone-only diagnostics layout: phone to router, and phone through
 * router to cloud. Each params method reads the phone network state and MQTT provider state held
 * by the base class, appends at most one issue to the caller's list and returns LinkParams with a
 * link status.
 */
package com.ixleto.iot.application.profile.diagnostics

import com.ixleto.iot.application.device.diagnostics.BaseNetworkStateViewModel
import com.ixleto.iot.application.device.diagnostics.LayoutType
import com.ixleto.iot.application.device.diagnostics.LinkParams
import com.ixleto.iot.application.device.diagnostics.LinkStatus
import com.ixleto.iot.application.device.diagnostics.LinkType
import com.ixleto.iot.application.device.diagnostics.NetworkIssue
import com.gardaria.transport.mqtt.connection.MqttProviderConnectionState
import kotlinx.coroutines.flow.MutableStateFlow

class NetworkStateViewModel : BaseNetworkStateViewModel() {

    override val _layoutType =
        MutableStateFlow<LayoutType>(
            LayoutType.PhoneOnly,
        )

    override val linkList = listOf(
        LinkType.PhoneRouter,
        LinkType.PhoneRouterCloud,
    )

    override fun phoneRouterParams(issues: MutableList<NetworkIssue>): LinkParams {
        if (phoneNetworkState.value != null && (phoneNetworkState.value!!.isCellularConnected || phoneNetworkState.value!!.isWifiConnected)) {
            // Cellular is checked before Wi-Fi and the first hit returns, so one issue at most is
            // added; e.g. cellular RSSI -70 gives PhoneCellularLatency with Warning even if Wi-Fi
            // is also poor.
            if (phoneNetworkState.value!!.isCellularConnected && (phoneNetworkState.value!!.cellularRssi < -60 || phoneNetworkState.value!!.cellularLatency > 100f)) {
                issues.add(NetworkIssue.PhoneCellularLatency)
                return LinkParams(issues, LinkStatus.Warning)
            }

            if (phoneNetworkState.value!!.isWifiConnected && (phoneNetworkState.value!!.wifiRssi < -60 || phoneNetworkState.value!!.wifiLatency > 40f)) {
                issues.add(NetworkIssue.PhoneRouterLatency)
                return LinkParams(issues, LinkStatus.Warning)
            }

            // Returns an empty list, so issues the caller passed in are not carried into a healthy
            // result.
            return LinkParams(emptyList(), LinkStatus.Active)
        }
        // Reached when the state is null or neither cellular nor Wi-Fi is connected.
        issues.add(NetworkIssue.NoConnection)
        return LinkParams(issues, LinkStatus.Error)
    }

    override fun phRouterCloudParams(issues: MutableList<NetworkIssue>): LinkParams {
        if (phoneNetworkState.value != null && (phoneNetworkState.value!!.isCellularConnected || phoneNetworkState.value!!.isWifiConnected)) {
            if (mqttProviderState.connectionState == MqttProviderConnectionState.Connected) {
                // Latency of exactly 200 still counts as Good.
                if (mqttProviderState.latency > 200) {
                    issues.add(NetworkIssue.PhoneCloudLatency)
                    return LinkParams(issues, LinkStatus.Warning)
                } else {
                    return LinkParams(emptyList(), LinkStatus.Good)
                }
            } else {
                issues.add(NetworkIssue.PhoneCloudOffline)
                return LinkParams(issues, LinkStatus.Error)
            }
        }
        issues.add(NetworkIssue.NoConnection)
        // Without a phone connection the cloud link is marked Inactive rather than Error.
        return LinkParams(issues, LinkStatus.Inactive)
    }
}
