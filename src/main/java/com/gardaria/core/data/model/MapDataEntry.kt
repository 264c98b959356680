/*
 * Models one map point as its index, type, optional direction and short x/y coordinates, with a
 * readable string form.
 */
package com.gardaria.core.data.model

data class MapDataEntry(
    val idx: Long,
    val pointType: MapPointType,
    val isShort: Boolean,
    val pointDirection: MapPointDirection?,
    val x: Short,
    val y: Short,
) {
    /**
     * Prints enum names rather than their numeric values, and a missing direction prints as null.
     */
    override fun toString(): String = "MapDataEntry {" +
            "idx=$idx " +
            "pointType=${pointType.name} " +
            "isShort=$isShort " +
            "pointDirection=${pointDirection?.name} " +
            "x=$x " +
            "y=$y}"
}
