package com.gardaria.core.api

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that extracts a specific key value from a device state map before forwarding
 */
class DeviceStateCollector(
    private val collector: FlowCollector<Any?>,
    private val key: String,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A non-Map value throws here; a missing key emits null.
        val map = value as Map<Any, Any>
        collector.emit(map[key])
    }
}
