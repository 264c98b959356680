/*
 * Wraps an upstream flow so each collection routes its values through a new RoomsElementCollector
 * bound to the model.
 */
package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoomsElementFlow(private val upstream: Flow<*>, private val model: MapViewModel) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(RoomsElementCollector(collector, model))
    }
}
