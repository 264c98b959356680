/*
 * Maps an index to block's result for that item of items; an index outside the list throws.
 */
package com.ixleto.iot.presentation.device.diagnostics

class KeyAtIndex<T>(private val block:(T)->Any, private val items: List<T>) : (Int)->Any {
    override fun invoke(index: Int): Any {
        return block(items[index])
    }
}
