package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * isListMissing is shared with the collector, which overwrites it for every value.
 */
class LaserMatrixFlow(private val upstream: Flow<*>, private val isListMissing: Ref.ObjectRef<Boolean>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(LaserMatrixCollector(collector, isListMissing))
    }
}
