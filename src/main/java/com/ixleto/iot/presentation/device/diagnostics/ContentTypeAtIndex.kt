/*
 * Turns a per-item function into an index lookup by applying block to items[index].
 */
package com.ixleto.iot.presentation.device.diagnostics

class ContentTypeAtIndex<T>(private val block: (T) -> Any?, private val items: List<T>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return block(items[index])
    }
}
