/*
 * Groups map entries that start at one offset and weighs their size.
 */
package com.gardaria.core.data.model

data class MapDataChunk(
    val offset: Long,
    val points: List<MapDataEntry>,
    val exactOrder: Boolean
) {
    /**
     * Short entries count 1.0 and others 5.0, so two short entries plus one long one give 7.0.
     */
    fun getPointsSize() = points.sumOf { if (it.isShort) 1.0 else 5.0 }
}
