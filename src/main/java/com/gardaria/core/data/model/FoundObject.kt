/*
 * Holds one found object's fields and converts its raw integer size into float width and height.
 */
package com.gardaria.core.data.model

data class FoundObject(
    val id: Int,
    val category: Short,
    val type: Int,
    val x: Short,
    val y: Short,
    val widthInt: Int,
    val heightInt: Int,
    val angle: Int,
    val match: Short
) {
    // Raw sizes are stored in tenths
    val width: Float = widthInt / 10f
    /**
     * For example, heightInt 125 gives 12.5; as body properties, width and height stay out of
     * equals, hashCode and copy.
     */
    val height: Float = heightInt / 10f
    companion object {
        const val SIZE = 16
    }
}
