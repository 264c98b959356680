package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Works like the other map flows, but also hands the view model to the collector.
 */
class RoomsElementFlow(private val `$this_unsafeFlow`: Flow<*>, private val `this$0`: MapViewModel) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        `$this_unsafeFlow`.collect(RoomsElementCollector(collector, `this$0`))
    }
}
