/*
 * Wraps an upstream of [draw params, walls] arrays so each array becomes a virtual walls element,
 * or null.
 */
package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VirtualWallsElementFlow(private val upstream: Flow<Array<Any?>>) : Flow<VirtualWallsElement?> {
	override suspend fun collect(collector: FlowCollector<VirtualWallsElement?>) {
		upstream.collect(VirtualWallsElementCollector<Nothing>(collector))
	}
}
