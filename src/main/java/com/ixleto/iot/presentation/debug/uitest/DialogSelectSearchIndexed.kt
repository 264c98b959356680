package com.ixleto.iot.presentation.debug.uitest

import kotlin.jvm.internal.Lambda

/** Passes an index and the item at that index on to [content]. */
class DialogSelectSearchIndexed(
    @JvmField val content: (Int, Any?) -> Any?,
    @JvmField val items: List<*>,
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * An out-of-range idx throws from the lookup before content is called.
     */
    override fun invoke(idx: Int): Any? {
        val item = items[idx]
        return content(idx, item)
    }
}
