package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The upstream is typed MapDrawParams?, so null params reach the collector unchanged.
 */
class LaserImageFlow(private val `$this_unsafeFlow`: Flow<MapDrawParams?>, private val `this$0`: MapViewModel) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        `$this_unsafeFlow`.collect(LaserImageCollector(collector, `this$0`))
    }
}
