package com.ixleto.iot.presentation.device.recipes

import kotlin.jvm.internal.Lambda

class RecipesIndexedContentType(
    val items: List<*>
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The read only enforces the bounds check. Null is returned for every index.
        items[index]
        return null
    }
}
