package com.ixleto.iot.presentation.recipes

/**
 * Gives every in-range row a null content type; an out-of-range index throws.
 */
class RecipesContentTypeProvider(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The element is read only for its bounds check; no content type is set.
        items[index]
        return null
    }
}
