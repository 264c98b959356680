package com.ixleto.iot.presentation.device.diagnostics

/**
 * Same as the non-null variant, but block may return null, which passes through unchanged.
 */
class DiagnosticsItemsDefault3<T>(private val block: (T) -> Any?, private val items: List<T>) :
    (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return block(items[p1])
    }
}
