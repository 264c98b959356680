/*
 * Produces a key for an index by calling itemContent with the index and the item stored there; an
 * out-of-range index throws.
 */
package com.ixleto.iot.presentation.device.recipes

import kotlin.jvm.internal.Lambda

class SavedRecipesIndexedItemKey(
    val itemContent: (Int, Any?) -> Any,
    val items: List<*>
) : Lambda<Any>(1), (Int) -> Any {
    override fun invoke(index: Int): Any {
        val typedIndex = index
        val typedItem = items[index]
        return itemContent.invoke(typedIndex, typedItem)
    }
}
