/*
 * Builds a ForbiddenAreasElement from an Array holding draw params at index 0 and forbidden areas
 * at index 1. It emits null downstream when the params are missing or no area is valid.
 */
package com.gardaria.core.presentation.map

import com.gardaria.core.presentation.map.utils.MapAreaObject
import kotlinx.coroutines.flow.FlowCollector

class ForbiddenAreasElementCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not an Array throws a ClassCastException here.
        val values = value as Array<*>
        val params = values.getOrNull(0) as? MapDrawParams
        var element: ForbiddenAreasElement? = null
        if (params != null) {
            @Suppress("UNCHECKED_CAST")
            val list = values.getOrNull(1) as? List<MapAreaObject.ForbiddenArea>
            // Only build the element when at least one area is valid
            if (list != null && list.any { it.isValid() }) {
                element = ForbiddenAreasElement(list, params)
            }
        }
        downstream.emit(element)
    }
}
