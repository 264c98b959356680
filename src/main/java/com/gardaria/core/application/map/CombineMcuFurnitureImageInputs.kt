package com.gardaria.core.application.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Combines multiple [Flow]s into one [Flow] emitting the combined values as an array.
 *
 * @param flows [Flow]s to combine.
 * @return combined flow emitting an array with one slot per source flow.
 */
internal fun combineMcuFurnitureImageInputs(vararg flows: Flow<*>): Flow<Array<Any?>> =
  // One slot per source flow, in vararg order; nothing is emitted until every flow has produced once.
  combine(*flows) { it }
