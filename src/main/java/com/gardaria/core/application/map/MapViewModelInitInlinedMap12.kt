package com.gardaria.core.application.map

import callbacks.ComposeUtils
import com.gardaria.core.data.model.Furniture
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.presentation.map.drawing.McuFurnitureElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each (draw params, furniture, devices) triple into one combined MCU furniture element.
 */
class MapViewModelInitInlinedMap12(private val source: Flow<Any?>, private val model: MapViewModel) :
    Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                @Suppress("UNCHECKED_CAST")
                val (params: MapDrawParams?, furnitures, devices) =
                    value as Triple<MapDrawParams?, List<MapAreaObject.Furniture>, List<Furniture>>
                // Missing draw params emit null rather than skipping the value.
                collector.emit(
                    params?.let {
                        McuFurnitureElement(
                            model.application,
                            furnitures,
                            devices,
                            it,
                            model.mapConfig.value?.mcuFurnitures ?: mapOf(),
                            ComposeUtils(model)
                        )
                    }
                )
            }
        })
    }

}
