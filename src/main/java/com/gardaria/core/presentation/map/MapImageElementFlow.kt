package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each MapDrawParams to the generated map image element
class MapImageElementFlow(
	private val upstream: Flow<MapDrawParams?>,
	private val model: MapViewModel
) : Flow<ImageBitmapElement?> {
	/**
	 * Each collect subscribes to the upstream anew, and every value is mapped in the collector's
	 * coroutine. No values are buffered or skipped.
	 */
	override suspend fun collect(collector: FlowCollector<ImageBitmapElement?>) {
		upstream.collect(MapImageElementCollector<Nothing>(collector, model))
	}
}
