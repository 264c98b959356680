/*
 * Builds an all-null array with one slot per flow.
 */
package com.gardaria.core.application.map

import kotlinx.coroutines.flow.Flow

internal fun Array<out Flow<*>>.nullSlotsPerFlow(): Array<Any?> {
  // An empty flow array gives an empty result.
  return arrayOfNulls(this.size)
}
