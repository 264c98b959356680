package com.gardaria.core.api

import com.gardaria.transport.core.models.DeviceType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that transforms a firmwares flow to extract firmware data for a specific device type
 */
class FirmwaresFlow(
    private val upstream: Flow<Any?>,
    private val type: DeviceType,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect subscribes upstream again, emitting once per upstream map in order.
        upstream.collect(FirmwaresCollector(collector, type))
    }
}
