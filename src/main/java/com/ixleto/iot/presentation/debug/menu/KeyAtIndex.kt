/*
 * Maps a list index to an item key by applying the per-item function to that element.
 */
package com.ixleto.iot.presentation.debug.menu

internal class KeyAtIndex(
    private val content: Function1<Any?, Any?>,
    private val list: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * An index outside the list makes list[index] throw before content runs.
     */
    override fun invoke(index: Int): Any? {
        return this.content(this.list[index])
    }
}
