/*
 * Presents an array flow as a flow of target-area elements; each collect call collects the source
 * again through a new TargetAreasElementCollector wrapping the caller's collector.
 */
package com.gardaria.core.application.map

import com.gardaria.core.presentation.map.drawing.TargetAreasElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TargetAreasElementFlow(
    private val source: Flow<Array<Any?>>
) : Flow<TargetAreasElement?> {
    override suspend fun collect(collector: FlowCollector<TargetAreasElement?>) {
        source.collect(TargetAreasElementCollector(collector))
    }
}
