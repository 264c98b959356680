/*
 * Returns the key function's result for an index and its element.
 */
package com.ixleto.iot.presentation.recipes

class CategoriesItemProvider(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
