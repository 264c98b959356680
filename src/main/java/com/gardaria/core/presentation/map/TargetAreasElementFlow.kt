/*
 * Wraps an upstream of [draw params, areas] arrays so each array becomes a target areas element,
 * or null.
 */
package com.gardaria.core.presentation.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TargetAreasElementFlow(
	private val upstream: Flow<Array<Any?>>
) : Flow<TargetAreasElement?> {
	override suspend fun collect(collector: FlowCollector<TargetAreasElement?>) {
		upstream.collect(TargetAreasElementCollector<Nothing>(collector))
	}
}
