package com.gardaria.core.application.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Renders the processed map into a laser image for the current map UI state.
class LaserImageFlow(
    private val upstream: Flow<Any?>,
    private val viewModel: MapViewModel
) : Flow<Any?> {
    /**
     * Each upstream array is mapped to a laser image, or null.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        return upstream.collect(LaserImageCollector(collector, viewModel))
    }
}
