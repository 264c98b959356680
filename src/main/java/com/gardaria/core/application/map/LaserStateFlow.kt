/*
 * Exposes laser map points as a flow by collecting the source through a LaserStateCollector, which
 * updates the caller's shared flag on every value.
 */
package com.gardaria.core.application.map

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Laser map points
 */
class LaserStateFlow(
    private val source: Flow<Any?>,
    private val flag: Ref.BooleanRef
) : Flow<List<*>> {

    override suspend fun collect(collector: FlowCollector<List<*>>) {
        source.collect(
            com.gardaria.core.application.map.LaserStateCollector<Any?>(  collector, flag  )
        )
    }
}
