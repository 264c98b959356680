package com.ixleto.iot.presentation.profile.devicetest

// Items have no content type; the item is still read at the given index.
class ItemsIndexedContentTypeLambda(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here, even though null is returned.
        items[index]
        return null
    }
}
