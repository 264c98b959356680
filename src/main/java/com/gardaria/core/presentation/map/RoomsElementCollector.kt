/*
 * Builds a RoomsElement from an Array holding draw params at index 0 and a room list at index 1,
 * passing in the model's Application.
 */
package com.gardaria.core.presentation.map

import android.app.Application
import kotlinx.coroutines.flow.FlowCollector

class RoomsElementCollector(private val downstream: FlowCollector<Any?>, private val model: MapViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val values = value as Array<*>
        val params = values.getOrNull(0) as? MapDrawParams
        var element: RoomsElement? = null
        if (params != null) {
            val list = values.getOrNull(1) as? List<*>
            val application = model.getApplication<Application>()
            // Unlike forbidden areas, a missing list still yields an element, built from an empty
            // list.
            element = RoomsElement(application, list ?: emptyList<Any?>(), params)
        }
        downstream.emit(element)
    }
}
