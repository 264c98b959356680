/*
 * Turns each untyped array from an upstream flow into a split-wall drawing element. Index 0 is
 * read as draw params and index 1 as a single split wall. No validity check is applied.
 */
package com.gardaria.core.application.map

import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.presentation.map.drawing.SplitWallsElement
import kotlinx.coroutines.flow.FlowCollector

internal class SplitWallsElementCollector(
    private val collector: FlowCollector<SplitWallsElement?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val os = value as Array<Any?>
        val params = os.getOrNull(0) as? MapDrawParams

        val element = params?.let {
            val splitWall = os.getOrNull(1) as? MapAreaObject.SplitWall
            splitWall?.let { SplitWallsElement(it, params) }
        }

        // Null is emitted when params or the split wall is missing, which clears the element
        // downstream.
        collector.emit(element)
    }
}
