/*
 * Joins the supplied flows into a single flow of arrays in which element i is always the current
 * value of flows[i], so order in the input array matters.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.gardaria.core.application.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class MapIconsInputsFlow(
    private val flows: Array<Flow<Any?>>,
) : Flow<Array<Any?>> {
    /**
     * No array is emitted before every input flow has emitted once; after that, each new upstream
     * value triggers another array.
     */
    override suspend fun collect(collector: FlowCollector<Array<Any?>>) {
        // Emits the latest values of all flows together as one array
        collector.combineInternal(
            flows = flows,
            arrayFactory = { arrayOfNulls<Any>(flows.size) },
            transform = { emit(it) },
        )
    }
}
