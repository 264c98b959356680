package com.gardaria.core.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that transforms a device state flow to extract a specific key value
 */
class DeviceStateFlow(
    private val upstream: Flow<Any?>,
    private val key: String,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each upstream emission yields one emission: the value under key.
        upstream.collect(DeviceStateCollector(collector, key))
    }
}
