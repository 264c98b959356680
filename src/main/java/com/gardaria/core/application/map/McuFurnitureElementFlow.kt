/*
 * Wraps an upstream flow so that each array of draw params, MCU furniture, user furniture and a
 * trigger becomes one MCU furniture element, or null while there are no draw params. A new element
 * is built for every upstream value.
 */
package com.gardaria.core.application.map

import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.presentation.map.drawing.McuFurnitureElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each combined (draw params, MCU furniture, furniture, trigger) array into one MCU
 * furniture element.
 */
class McuFurnitureElementFlow(private val source: Flow<Any?>, private val model: MapViewModel) :
    Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Slots: draw params, MCU furniture, user furniture, redraw trigger.
                val values = value as Array<*>
                val params = values.getOrNull(0) as? MapDrawParams
                @Suppress("UNCHECKED_CAST")
                val mcuFurnitures = values[1] as List<MapAreaObject.McuFurniture>
                @Suppress("UNCHECKED_CAST")
                val furnitures = values[2] as List<MapAreaObject.Furniture>
                // The MCU furniture entries of the map config are read when each value is emitted,
                // not taken from the upstream array, so a config change alone builds no new
                // element. While no config is loaded an empty map is used, and the view model's
                // image loader is passed as a callback.
                collector.emit(
                    params?.let {
                        McuFurnitureElement(
                            model.application,
                            mcuFurnitures,
                            furnitures,
                            it,
                            model.mapConfig.value?.mcuFurnitures ?: mapOf(),
                            model::getOrStartImageLoadingFromViewModel
                        )
                    }
                )
            }
        })
    }

}
