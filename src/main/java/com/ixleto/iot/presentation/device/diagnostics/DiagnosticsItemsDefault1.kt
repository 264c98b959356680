package com.ixleto.iot.presentation.device.diagnostics

/**
 * Always returns null whatever it receives, and one shared instance serves every caller.
 */
object DiagnosticsItemsDefault1: (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
