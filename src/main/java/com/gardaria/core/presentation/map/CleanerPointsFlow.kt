package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends each upstream value through the contour-filtering collector, with the view model.
 */
class CleanerPointsFlow(private val `$this_unsafeFlow`: Flow<*>, private val `this$0`: MapViewModel) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        `$this_unsafeFlow`.collect(CleanerPointsCollector(collector, `this$0`))
    }
}
