/*
 * Wraps a downstream collector so that each value, cast to a Map, is replaced by its entry under
 * key; a value that is not a Map throws.
 */
package com.gardaria.core.api

import kotlinx.coroutines.flow.FlowCollector

class DeviceItemCollector(private val downstream: FlowCollector<Any?>, private val key: String) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val item = (value as Map<*, *>)[key]
        downstream.emit(item)
    }
}
