/*
 * Wraps an upstream flow so each collection routes its values through a new
 * ForbiddenAreasElementCollector.
 */
package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ForbiddenAreasElementFlow(private val upstream: Flow<*>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ForbiddenAreasElementCollector(collector))
    }
}
