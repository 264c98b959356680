/*
 * Adapts an untyped source flow into a flow of marker and contour pairs by wrapping each
 * downstream collector in a CleanerPointsCollector. The source is collected anew on each collect
 * call.
 */
package com.gardaria.core.application.map

import com.gardaria.core.data.db.entity.MapPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map points with contour points
 */
class CleanerPointsFlow(
    private val source: Flow<Any?>,
    private val model: MapViewModel
) : Flow<Pair<List<MapPoint>, List<MapPoint>?>?> {

    override suspend fun collect(collector: FlowCollector<Pair<List<MapPoint>, List<MapPoint>?>?>) {
        source.collect(
            com.gardaria.core.application.map.CleanerPointsCollector<Any?>(  collector, model  )
        )
    }
}
