/*
 * Wraps draw params from slot 0 and the virtual wall list from slot 1 into a VirtualWallsElement
 * for each upstream value, emitting null when either is missing.
 */
package com.gardaria.core.application.map

import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.presentation.map.drawing.VirtualWallsElement
import kotlinx.coroutines.flow.FlowCollector

class VirtualWallsElementCollector<T>(private val downstream: FlowCollector<Any?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        return downstream.emit(let {
            ((value as Array<*>).getOrNull(0) as? MapDrawParams)?.let { params ->
                (value.getOrNull(1) as? List<MapAreaObject.VirtualWall>)?.let { walls ->
                    walls.takeIf { it.isNotEmpty() && it.any { wall -> wall.isValid } }?.let {
                        // Built only when at least one wall is valid. The element still receives
                        // the whole list, invalid walls included, and an empty list emits null.
                        VirtualWallsElement(it, params)
                    }
                }
            }
        })
    }
}
