/*
 * Returns itemKey applied to index and itemsList[index]; an out-of-range index throws.
 */
package com.ixleto.iot.presentation.recipes

class SavedRecipesItemAccessor(private val itemKey: (Int, Any?) -> Any, private val itemsList: List<*>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return itemKey(index, itemsList.get(index))
    }
}
