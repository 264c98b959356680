package com.gardaria.core.application.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Combines draw params and map area objects into a processed map (MapProcessing).
class ProcessedMapFlow(
    private val upstream: Flow<Any?>,
    private val viewModel: MapViewModel
) : Flow<Any?> {
    /**
     * Each upstream array is turned into a processed map, or null, before reaching the collector.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        return upstream.collect(ProcessedMapCollector(collector, viewModel))
    }
}
