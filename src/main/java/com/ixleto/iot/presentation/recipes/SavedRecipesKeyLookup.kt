/*
 * Reads keys[index], so out-of-range indexes throw, then returns null.
 */
package com.ixleto.iot.presentation.recipes

class SavedRecipesKeyLookup(private val keys: List<*>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        keys[index]
        return null
    }
}
