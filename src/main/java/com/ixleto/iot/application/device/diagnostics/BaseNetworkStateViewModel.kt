/*
 * Computes a status and issue list for each network link a diagnostics screen draws, and holds the
 * screen's other state in flows and LiveData. Subclasses supply the layout flow, the links to
 * check and the per-link checks. updateLinkState runs one check per listed link and publishes the
 * results as a new map. The phone network comes from ConnectivityTracker, but the MQTT state
 * arrives only through updateMqttProviderState, so the checks see whatever was last passed there.
 */
package com.ixleto.iot.application.device.diagnostics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gardaria.transport.core.connectivity.ConnectivityInfo
import com.gardaria.transport.core.connectivity.ConnectivityTracker
import com.gardaria.transport.mqtt.connection.MqttProviderConnectionState
import com.gardaria.transport.mqtt.discovery.MqttProviderState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Shared state of the network diagnostics screens: the phone's network, the MQTT broker, and the
 * status of each link in [linkList], recomputed by [updateLinkState].
 */
abstract class BaseNetworkStateViewModel : ViewModel() {

    abstract val _layoutType: MutableStateFlow<LayoutType>
    val layoutType: StateFlow<LayoutType> get() = _layoutType

    abstract val linkList: List<LinkType>

    val phoneNetworkState: StateFlow<ConnectivityInfo?> = ConnectivityTracker.connectivityInfo

    /**
     * Until the first updateMqttProviderState call this reads Disconnected with latency 0, so a
     * check that requires Connected reports the cloud as offline.
     */
    var mqttProviderState = MqttProviderState(MqttProviderConnectionState.Disconnected, 0L)
        private set
    private val _mqttProviderStateLive = MutableLiveData<MqttProviderState>()
    val mqttProviderStateLive: LiveData<MqttProviderState> = _mqttProviderStateLive

    val _mapLink = MutableStateFlow<MutableMap<LinkType, LinkParams>>(LinkedHashMap())
    val mapLink: StateFlow<MutableMap<LinkType, LinkParams>> = _mapLink.asStateFlow()

    private val _currentLinkType = MutableStateFlow<LinkType?>(null)
    val currentLinkType: StateFlow<LinkType?> = _currentLinkType.asStateFlow()

    /** Opens the explanation of one link; null closes it. */
    fun showDialog(linkType: LinkType?) {
        _currentLinkType.value = linkType
    }

    fun updateMqttProviderState(state: MqttProviderState) {
        mqttProviderState = state
        // The property changes at once, so a link check on any thread sees the new state; the
        // LiveData gets it later, on the main thread, through postValue.
        _mqttProviderStateLive.postValue(state)
    }

    fun refreshNetworkState() {
        ConnectivityTracker.refresh()
        updateLinkState()
    }

    fun updateLinkState() {
        val map = LinkedHashMap<LinkType, LinkParams>()
        // Each link gets a fresh issues list, so issues of one link never reach another. The
        // LinkedHashMap keeps the order of linkList, and a link missing from the list is missing
        // from the map.
        for (link in linkList) {
            val issues = mutableListOf<NetworkIssue>()
            // This when covers every LinkType, so a new enum constant needs its own branch here.
            map[link] = when (link) {
                LinkType.PhoneRouter -> phoneRouterParams(issues)
                LinkType.PhoneRouterCloud -> phRouterCloudParams(issues)
                LinkType.PhoneDevice -> phoneDeviceParams(issues)
                LinkType.DeviceRouter -> deviceRouterParams(issues)
                LinkType.DeviceRouterCloud -> deviceRouterCloudParams(issues)
            }
        }
        _mapLink.value = map
    }

    abstract fun phoneRouterParams(issues: MutableList<NetworkIssue>): LinkParams

    abstract fun phRouterCloudParams(issues: MutableList<NetworkIssue>): LinkParams

    /**
     * A link a subclass does not check reports Disabled, and the issues list passed in stays
     * empty.
     */
    open fun phoneDeviceParams(issues: MutableList<NetworkIssue>) = LinkParams(issues, LinkStatus.Disabled)

    open fun deviceRouterParams(issues: MutableList<NetworkIssue>) = LinkParams(issues, LinkStatus.Disabled)

    open fun deviceRouterCloudParams(issues: MutableList<NetworkIssue>) = LinkParams(issues, LinkStatus.Disabled)
}
