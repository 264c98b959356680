/*
 * Wraps a flow of draw params so each collection maps every value through a new
 * LaserImageCollector tied to the model.
 */
package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LaserImageFlow(private val upstream: Flow<MapDrawParams?>, private val model: MapViewModel) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(LaserImageCollector(collector, model))
    }
}
