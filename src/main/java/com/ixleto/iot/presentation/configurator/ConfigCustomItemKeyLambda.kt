package com.ixleto.iot.presentation.configurator

/**
 * Ignores its argument and always returns null.
 */
class ConfigCustomItemKeyLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
