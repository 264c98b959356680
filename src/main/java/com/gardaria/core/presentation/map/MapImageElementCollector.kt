/*
 * Hands each draw-params value, null included, to the view model's map image generator and
 * forwards the result downstream.
 */
package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.FlowCollector

class MapImageElementCollector<T>(
	private val downstream: FlowCollector<ImageBitmapElement?>,
	private val model: MapViewModel
) : FlowCollector<MapDrawParams?> {
	override suspend fun emit(value: MapDrawParams?) {
		val output = model.generateMapImage(value)
		downstream.emit(output)
	}
}
