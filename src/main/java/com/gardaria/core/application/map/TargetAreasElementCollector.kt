/*
 * Turns each untyped array from an upstream flow into a target-area drawing element. Index 0 is
 * read as draw params and index 1 as a target-area list, and one element or null is passed on per
 * upstream value.
 */
package com.gardaria.core.application.map

import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.presentation.map.drawing.TargetAreasElement
import kotlinx.coroutines.flow.FlowCollector

internal class TargetAreasElementCollector(
    private val collector: FlowCollector<TargetAreasElement?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The value must be an array; any other type throws here.
        val os = value as Array<Any?>
        val params = os.getOrNull(0) as? MapDrawParams

        val element = params?.let {
            val targetAreas = os.getOrNull(1) as? List<MapAreaObject.TargetArea>

            // Only build the element when at least one area is valid
            targetAreas?.takeIf { it.any { area -> area.isValid } }?.let {
                TargetAreasElement(it, params)
            }
        }

        // Null is still emitted, so the element is cleared downstream when params or valid areas
        // are missing.
        collector.emit(element)
    }
}
