/*
 * A function object that ignores its argument and always returns null.
 */
package com.ixleto.iot.presentation.configurator

class ConfigCustomItemContentTypeDefault : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
