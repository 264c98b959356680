package com.ixleto.iot.presentation.device.diagnostics

/**
 * Applies block to the item at the index; out-of-range indices throw IndexOutOfBoundsException.
 */
class DiagnosticsItemsDefault2<T>(private val block:(T)->Any, private val items: List<T>) : (Int)->Any {
    override fun invoke(p1: Int): Any {
        return block(items[p1])
    }
}
