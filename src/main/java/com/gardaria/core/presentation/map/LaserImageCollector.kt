package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.FlowCollector

class LaserImageCollector(private val `$collector`: FlowCollector<Any?>, private val `this$0`: MapViewModel) : FlowCollector<MapDrawParams?> {
    override suspend fun emit(value: MapDrawParams?) {
        // Null params go straight to generateLaserImage, and its result is emitted as is.
        val element = `this$0`.generateLaserImage(value)
        `$collector`.emit(element)
    }
}
