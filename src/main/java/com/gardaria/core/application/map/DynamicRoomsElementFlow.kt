/*
 * Wraps an untyped source flow so that each collector receives DynamicRoomsElement values, or
 * null, built by a DynamicRoomsElementCollector sharing the given model. The source is collected
 * again for every collector.
 */
package com.gardaria.core.application.map

import com.gardaria.core.presentation.map.drawing.DynamicRoomsElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Dynamic rooms element for the map
 */
internal class DynamicRoomsElementFlow(
    private val source: Flow<Any?>,
    private val model: MapViewModel
)  : Flow<DynamicRoomsElement?> {

    override suspend fun collect(collector: FlowCollector<DynamicRoomsElement?>) {
        source.collect(
            com.gardaria.core.application.map.DynamicRoomsElementCollector<Any?>(  collector, model  )
        )
    }
}
