/*
 * Extracts the MapLaser list from each DeviceState and substitutes an empty list when the state or
 * the list is missing.
 */
package com.gardaria.core.application.map

import com.gardaria.core.data.model.DeviceState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class LaserStateCollector<T>(
    private val collector: FlowCollector<List<*>> ,
    private val flag: Ref.BooleanRef
)  : FlowCollector<T> {
    
    override suspend fun emit(value: T) {
        val list = (value as DeviceState?)?.get("MapLaser") as? List<*>
        // The flag is set before emitting, so downstream handling can tell whether this value's
        // list was missing.
        flag.element = list == null
        collector.emit(list ?: emptyList<Any?>())
    }
}
