/*
 * Presents an array flow as a flow of split-wall elements; each collect call collects the source
 * again through a new SplitWallsElementCollector wrapping the caller's collector.
 */
package com.gardaria.core.application.map

import com.gardaria.core.presentation.map.drawing.SplitWallsElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SplitWallsElementFlow(
    private val source: Flow<Array<Any?>>
) : Flow<SplitWallsElement?> {
    override suspend fun collect(collector: FlowCollector<SplitWallsElement?>) {
        source.collect(SplitWallsElementCollector(collector))
    }
}
