package com.gardaria.core.application.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Builds the virtual walls element from draw params and virtual walls.
class VirtualWallsElementFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    /**
     * Each upstream array is mapped to a walls element or null.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        return upstream.collect(VirtualWallsElementCollector(collector))
    }
}
