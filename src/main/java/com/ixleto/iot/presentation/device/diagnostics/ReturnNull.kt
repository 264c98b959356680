/*
 * A shared function object that ignores its argument and always returns null.
 */
package com.ixleto.iot.presentation.device.diagnostics

object ReturnNull: (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
