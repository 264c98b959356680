/*
 * Wraps an upstream flow so that each array of draw params, rooms and theme becomes one static
 * rooms element, or null while there are no draw params.
 */
package com.gardaria.core.application.map

import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.presentation.map.drawing.MapTheme
import com.gardaria.core.presentation.map.drawing.StaticRoomsElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StaticRoomsElementFlow(private val source: Flow<Any?>, private val model: MapViewModel) :
    Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val values = value as Array<*>
                // Only the params decide whether an element is built. The rooms and theme slots
                // are not read when params are null.
                val params = values.getOrNull(0) as? MapDrawParams
                collector.emit(
                    if (params == null) {
                        null
                    } else {
                        // Rooms are optional, and a missing slot or non-list value gives an empty
                        // list. The theme is cast without a safe call, so once params are present
                        // a missing or wrong theme throws.
                        @Suppress("UNCHECKED_CAST")
                        val rooms = values.getOrNull(1) as? List<MapAreaObject.Room>
                        val theme = values.getOrNull(2) as MapTheme
                        StaticRoomsElement(
                            model.application,
                            rooms ?: listOf(),
                            params,
                            theme
                        )
                    }
                )
            }
        })
    }

}
