/*
 * Holds a laser width and an integer coordinate pair.
 */
package com.gardaria.core.data.model

data class MapLaserParams(
    val width: Int,
    val coordinates: Pair<Int, Int>,
)
