package com.ixleto.iot.presentation.profile.devicetest

// Builds the key of an item from its index and the item itself.
class ItemsIndexedItemAdapter(
    private val content: Function2<Int, Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException when index lies outside items.
        return content(index, items[index])
    }
}
