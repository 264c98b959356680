package com.gardaria.core.application.map

import Id.Flow
import Id.FlowCollector
import Jd.combineInternal

/**
 * Combines multiple [Flow]s into one [Flow] emitting the combined values as an array.
 *
 * @param flows [Flow]s to combine.
 * @return combined flow emitting an array with one slot per source flow.
 */
internal fun MapViewModelCombine12(vararg flows: Flow<*>): Flow<Array<Any?>> = object : Flow<Array<Any?>> {
  override suspend fun collect(collector: FlowCollector<Array<Any?>>) {
    // The factory builds one null-filled slot per source flow, so array index matches vararg
    // position; no flows gives zero slots.
    combineInternal(collector, { arrayOfNulls(flows.size) }, { safeCollector, values -> safeCollector.emit(values) }, flows)
  }
}
