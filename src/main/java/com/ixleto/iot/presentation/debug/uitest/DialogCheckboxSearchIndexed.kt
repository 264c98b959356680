package com.ixleto.iot.presentation.debug.uitest

import kotlin.jvm.internal.Lambda

/**
 * Passes an index and the item at that index on to [content].
 */
class DialogCheckboxSearchIndexed(
    @JvmField val content: (Int, Any?) -> Any?,
    @JvmField val items: List<*>,
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when idx is outside items.
     */
    override fun invoke(idx: Int): Any? = content(idx, items[idx])
}
