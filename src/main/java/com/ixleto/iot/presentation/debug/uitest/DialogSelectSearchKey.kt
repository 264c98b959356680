package com.ixleto.iot.presentation.debug.uitest

import kotlin.jvm.internal.Lambda

/** Looks up the item at the requested index and always returns null. */
class DialogSelectSearchKey(
    @JvmField val items: List<*>,
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(idx: Int): Any? {
        // Read only for the bounds check, so an out-of-range index throws instead of returning
        // null.
        items[idx]
        return null
    }
}
