package com.gardaria.core.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that transforms a discovered devices list flow to extract a specific device by MAC
 */
class DiscoveredDeviceItemFlow(
    private val upstream: Flow<Any?>,
    private val mac: String,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect starts its own upstream collection, filtered by this MAC.
        upstream.collect(DiscoveredDeviceItemCollector(collector, mac))
    }
}
