/*
 * Wraps an upstream flow so each collection passes its values to a new
 * MapViewModelInitInlinedMap4Collector, sharing the model and the same `$isListMissing` reference
 * across all collections.
 */
package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class MapViewModelInitInlinedMap4(private val `$this_unsafeFlow`: Flow<*>, private val `this$0`: MapViewModel, private val `$isListMissing`: Ref.ObjectRef<Boolean>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        `$this_unsafeFlow`.collect(MapViewModelInitInlinedMap4Collector(collector, `this$0`, `$isListMissing`))
    }
}
