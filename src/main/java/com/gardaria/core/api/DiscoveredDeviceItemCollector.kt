package com.gardaria.core.api

import com.gardaria.core.data.model.DiscoveredDeviceItem
import com.gardaria.core.ext.findByMac
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that finds a device by MAC from a list before forwarding
 */
class DiscoveredDeviceItemCollector(
    private val collector: FlowCollector<Any?>,
    private val mac: String,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A non-List value throws; one result is emitted per upstream list, even if unchanged.
        val devices = value as List<DiscoveredDeviceItem>
        collector.emit(devices.findByMac(mac))
    }
}
