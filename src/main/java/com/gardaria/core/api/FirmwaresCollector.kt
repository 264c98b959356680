package com.gardaria.core.api

import com.gardaria.core.data.model.DeviceFirmwares
import com.gardaria.transport.core.models.DeviceType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that extracts firmware data for a specific device type before forwarding
 */
class FirmwaresCollector(
    private val collector: FlowCollector<Any?>,
    private val type: DeviceType,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A non-Map value throws; emits only the pair's second, null when the type is absent.
        val map = value as Map<DeviceType, Pair<*, DeviceFirmwares?>>
        collector.emit(map[type]?.second)
    }
}
