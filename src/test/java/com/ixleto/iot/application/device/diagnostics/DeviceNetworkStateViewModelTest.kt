/*
 * Feeds DeviceNetworkStateViewModel a DeviceState that has a DeviceNetworkInfo under
 * "ConnectionStatus", or none, and reads the status and issue list of each link from mapLink.
 * links() builds that state, drains the main looper, then calls updateLinkState, so each test sees
 * the links recomputed from a single report.
 */
package com.ixleto.iot.application.device.diagnostics

import android.os.Looper
import com.gardaria.core.data.model.DeviceState
import com.gardaria.transport.core.models.DeviceNetworkInfo
import com.gardaria.transport.core.models.MacAddress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The device-side links of the diagnostics screen, judged from the report under "ConnectionStatus". */
@RunWith(RobolectricTestRunner::class)
class DeviceNetworkStateViewModelTest {
    private val vm = DeviceNetworkStateViewModel()

    // Flag bits: 0 hotspot up, 1 has config, 2 has connection, 3 has cloud.
    private fun links(flags: Int?, loss: Double = 0.0, rssi: Int = -40, cloudPing: Double = 50.0): Map<LinkType, LinkParams> {
        val state = DeviceState()
        if (flags != null) {
            // Only the four low flag bits are used here; the MAC is all zeros and the SSID is
            // "home".
            state["ConnectionStatus"] = DeviceNetworkInfo(flags.toByte(), MacAddress(ByteArray(6)), "home", rssi, 10.0, loss, cloudPing)
        }
        vm.updateDeviceConnectivityState(null, state, null)
        // Runs whatever updateDeviceConnectivityState queued on the main looper before the links
        // are recomputed.
        shadowOf(Looper.getMainLooper()).idle()
        vm.updateLinkState()
        return vm.mapLink.value
    }

    /**
     * Pairs the status with the issues, so one assertEquals checks both; getValue throws if a link
     * is missing.
     */
    private fun Map<LinkType, LinkParams>.of(link: LinkType) = getValue(link).status to getValue(link).issues

    @Test
    fun noReportMeansDeviceOffline() {
        val map = links(null)
        assertEquals(LinkStatus.Error to listOf(NetworkIssue.DeviceOffline), map.of(LinkType.PhoneDevice))
        assertEquals(LinkStatus.Error to listOf(NetworkIssue.DeviceOffline), map.of(LinkType.DeviceRouter))
        assertEquals(LinkStatus.Inactive to listOf(NetworkIssue.NoConnection), map.of(LinkType.DeviceRouterCloud))
        assertEquals(LayoutType.SingleRouter, vm.layoutType.value)
    }

    @Test
    fun hotspotWithoutConfigAsksForSetup() {
        // 0b0001 sets only the hotspot bit.
        val map = links(0b0001)
        assertEquals(LinkStatus.Error to listOf(NetworkIssue.HotspotNoConnected), map.of(LinkType.PhoneDevice))
        assertEquals(LinkStatus.Error to listOf(NetworkIssue.DeviceNoConfiguration), map.of(LinkType.DeviceRouter))
    }

    @Test
    fun configWithoutConnectionIsWifiError() {
        // 0b0010 has config but neither connection nor cloud.
        assertEquals(LinkStatus.Error to listOf(NetworkIssue.DeviceWifiError), links(0b0010).of(LinkType.DeviceRouter))
    }

    @Test
    fun lossAndLatencyGiveWarnings() {
        // 0b1110 has config, connection and cloud, with no hotspot. Each case changes one value
        // from the defaults (loss 0.0, rssi -40, ping 50.0): loss 0.2, rssi -70 and ping 250.0
        // each give exactly one warning.
        assertEquals(LinkStatus.Warning to listOf(NetworkIssue.DeviceRouterLoss), links(0b1110, loss = 0.2).of(LinkType.DeviceRouter))
        assertEquals(LinkStatus.Warning to listOf(NetworkIssue.DeviceRouterLatency), links(0b1110, rssi = -70).of(LinkType.DeviceRouter))
        assertEquals(LinkStatus.Warning to listOf(NetworkIssue.DeviceCloudLatency), links(0b1110, cloudPing = 250.0).of(LinkType.DeviceRouterCloud))
    }

    @Test
    fun healthyDeviceLinks() {
        val map = links(0b1110)
        assertEquals(LinkStatus.Active to emptyList<NetworkIssue>(), map.of(LinkType.DeviceRouter))
        assertEquals(LinkStatus.Good to emptyList<NetworkIssue>(), map.of(LinkType.DeviceRouterCloud))
        // 0b0110 drops the cloud bit, so the cloud link becomes an error.
        assertEquals(LinkStatus.Error to listOf(NetworkIssue.DeviceCloudOffline), links(0b0110).of(LinkType.DeviceRouterCloud))
    }
}
