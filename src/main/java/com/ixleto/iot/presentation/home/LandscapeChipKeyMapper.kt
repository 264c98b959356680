package com.ixleto.iot.presentation.home

/**
 * Maps a list index to the key that [keySelector] returns for the item at that index.
 */
class LandscapeChipKeyMapper(private val keySelector: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    /**
     * An index outside items throws rather than yielding a fallback key.
     */
    override fun invoke(index: Int): Any = keySelector(items[index])
}
