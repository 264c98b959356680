/*
 * Presents an array flow as a flow of forbidden-area elements; each collect call collects the
 * source again through a new ForbiddenAreasElementCollector wrapping the caller's collector.
 */
package com.gardaria.core.application.map

import com.gardaria.core.presentation.map.drawing.ForbiddenAreasElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ForbiddenAreasElementFlow(
    private val source: Flow<Array<Any?>>
) : Flow<ForbiddenAreasElement?> {
    override suspend fun collect(collector: FlowCollector<ForbiddenAreasElement?>) {
        source.collect(ForbiddenAreasElementCollector(collector))
    }
}
