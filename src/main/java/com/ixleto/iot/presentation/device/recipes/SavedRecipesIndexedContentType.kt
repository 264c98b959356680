/*
 * Reads the item at the index, which throws if the index is out of range, and returns null.
 */
package com.ixleto.iot.presentation.device.recipes

import kotlin.jvm.internal.Lambda

class SavedRecipesIndexedContentType(
    val items: List<*>
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
