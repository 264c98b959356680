package com.gardaria.core.presentation.map

import com.gardaria.core.presentation.map.utils.MapAreaObject
import kotlinx.coroutines.flow.FlowCollector

// Builds the virtual walls element from [draw params, walls] when at least one wall is valid
class VirtualWallsElementCollector<T>(private val downstream: FlowCollector<VirtualWallsElement?>) :
	FlowCollector<Array<Any?>> {
	override suspend fun emit(value: Array<Any?>) {
		var output: VirtualWallsElement? = null
		// Slot 0 must be MapDrawParams and slot 1 the wall list. A missing slot or another type
		// yields null.
		val drawParams = value.getOrNull(0) as? MapDrawParams
		if (drawParams != null) {
			val items = value.getOrNull(1) as? List<MapAreaObject.VirtualWall>
			// One valid wall is enough, and the whole list, invalid walls included, is passed on.
			if (!items.isNullOrEmpty() && items.any { it.isValid() }) {
				output = VirtualWallsElement(items, drawParams)
			}
		}
		downstream.emit(output)
	}
}
