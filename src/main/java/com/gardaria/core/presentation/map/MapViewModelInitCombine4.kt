@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Emits an array with the latest values of all [flows] whenever any of them emits.
 */
class MapViewModelInitCombine4(
    private val flows: Array<Flow<Any?>>,
) : Flow<Array<Any?>> {
    override suspend fun collect(collector: FlowCollector<Array<Any?>>) {
        // Nothing is emitted until every flow has emitted once; each emitted array holds one slot
        // per flow, in order.
        collector.combineInternal(flows, { arrayOfNulls<Any?>(flows.size) }) { values ->
            emit(values)
        }
    }
}
