package com.ixleto.iot.presentation.home

/**
 * Maps a list index to the content type that [contentTypeSelector] returns for the item at that index.
 */
class LandscapeRectangleContentTypeMapper(private val contentTypeSelector: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    /**
     * A null result is allowed and groups the item with other null-typed items.
     */
    override fun invoke(index: Int): Any? = contentTypeSelector(items[index])
}
