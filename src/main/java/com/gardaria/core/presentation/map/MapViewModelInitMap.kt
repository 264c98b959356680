package com.gardaria.core.presentation.map

import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.utils.domain.getMapConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted [UserDeviceItem] (or null) to the map configuration of its device.
 */
class MapViewModelInitMap(private val flow: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // A null item still reaches getMapConfig with a null receiver; a value of any other type
        // fails the cast and throws.
        flow.collect { value ->
            return@collect collector.emit((value as UserDeviceItem?)?.device.getMapConfig())
        }
    }
}
