package com.ixleto.iot.presentation.debug.menu

/**
 * Returns null for every argument, whatever its type.
 */
internal object DebugMenuItemsDefault1 : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
