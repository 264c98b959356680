/*
 * Merges the given flows into one stream of arrays, where slot i holds the latest value from
 * flows[i], so collectors must cast each slot by its position.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.gardaria.core.application.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class ForbiddenAreasInputsFlow(
    private val flows: Array<Flow<Any?>>,
) : Flow<Array<Any?>> {
    /**
     * As with the standard combine, nothing is emitted until every flow has produced at least one
     * value.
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
