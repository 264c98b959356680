/*
 * Wraps a draw-params upstream so each collection runs its values through a cleaner icon collector
 * bound to the view model.
 */
package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CleanerIconElementFlow(
	private val upstream: Flow<MapDrawParams?>,
	private val model: MapViewModel
) : Flow<ImageBitmapElement?> {
	override suspend fun collect(collector: FlowCollector<ImageBitmapElement?>) {
		upstream.collect(CleanerIconElementCollector<Nothing>(collector, model))
	}
}
