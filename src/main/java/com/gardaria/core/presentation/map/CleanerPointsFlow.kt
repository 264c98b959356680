/*
 * Wraps an upstream flow so that each collection passes every value through a new
 * CleanerPointsCollector bound to the given model.
 */
package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CleanerPointsFlow(private val upstream: Flow<*>, private val model: MapViewModel) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(CleanerPointsCollector(collector, model))
    }
}
