/*
 * Turns each UserDeviceItem from the upstream flow into the MapConfig of its device, emitting once
 * per upstream value with no filtering or deduplication.
 */
package com.gardaria.core.application.map

import com.gardaria.core.data.model.MapConfig
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.utils.domain.getMapConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapConfigFlow(
    private val flow: Flow<UserDeviceItem?>,
) : Flow<MapConfig?> {
    override suspend fun collect(collector: FlowCollector<MapConfig?>) {
        // A null item still calls getMapConfig, with a null receiver.
        flow.collect { value ->
            collector.emit(value?.device.getMapConfig())
        }
    }
}
