/*
 * For each draw params value, including null, forwards whatever the model's generateLaserImage
 * returns, one output per input.
 */
package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.FlowCollector

class LaserImageCollector(private val downstream: FlowCollector<Any?>, private val model: MapViewModel) : FlowCollector<MapDrawParams?> {
    override suspend fun emit(value: MapDrawParams?) {
        val element = model.generateLaserImage(value)
        downstream.emit(element)
    }
}
