package com.gardaria.core.presentation.map

import com.gardaria.core.presentation.map.utils.MapAreaObject
import kotlinx.coroutines.flow.FlowCollector

// Builds the target areas element from [draw params, areas] when at least one area is valid
class TargetAreasElementCollector<T>(private val downstream: FlowCollector<TargetAreasElement?>) :
	FlowCollector<Array<Any?>> {
	override suspend fun emit(value: Array<Any?>) {
		var output: TargetAreasElement? = null
		// Slot 0 must be MapDrawParams and slot 1 the area list. A missing slot or another type
		// yields null.
		val drawParams = value.getOrNull(0) as? MapDrawParams
		if (drawParams != null) {
			val items = value.getOrNull(1) as? List<MapAreaObject.TargetArea>
			// One valid area is enough, and the whole list, invalid areas included, is passed on.
			if (!items.isNullOrEmpty() && items.any { it.isValid() }) {
				output = TargetAreasElement(items, drawParams)
			}
		}
		downstream.emit(output)
	}
}
