/*
 * Maps an index to the content function's result for that list element.
 */
package com.ixleto.iot.presentation.configurator

class ConfigCustomItemLookupB(
    private val content: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = content(items[index])
}
