/*
 * Emits the MapFurniture entry of each DeviceState when that entry is a List; a missing, non-list
 * or null state yields null.
 */
package com.gardaria.core.application.map

import com.gardaria.core.data.model.DeviceState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapFurnitureFlow(
    private val flow: Flow<DeviceState?>,
) : Flow<List<*>?> {
    override suspend fun collect(collector: FlowCollector<List<*>?>) {
        flow.collect { value ->
            collector.emit(value?.get("MapFurniture") as? List<*>)
        }
    }
}
