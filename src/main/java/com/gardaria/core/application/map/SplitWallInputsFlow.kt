/*
 * Produces arrays of the latest values from several flows, index-aligned with the flows array, by
 * calling the library's internal combine routine that the file-level suppression unlocks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.gardaria.core.application.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class SplitWallInputsFlow(
    private val flows: Array<Flow<Any?>>,
) : Flow<Array<Any?>> {
    /**
     * Emission waits until each flow has a first value, then repeats whenever any flow updates.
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
