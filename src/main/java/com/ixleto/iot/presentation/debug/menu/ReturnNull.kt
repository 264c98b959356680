/*
 * A function that ignores its argument and always returns null.
 */
package com.ixleto.iot.presentation.debug.menu

internal object ReturnNull : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
