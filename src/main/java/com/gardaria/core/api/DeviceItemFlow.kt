/*
 * A cold Flow that, on each collect call, collects upstream through a DeviceItemCollector, so the
 * caller receives only each map's value under key.
 */
package com.gardaria.core.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceItemFlow(
    private val upstream: Flow<Any?>,
    private val key: String
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(DeviceItemCollector(collector, key))
    }
}
