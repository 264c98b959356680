/*
 * Holds a map position and angle, plus one shared deleted marker.
 */
package com.gardaria.core.data.model

data class MapBaseData(val x: Short, val y: Short, val angle: Int, val deleted: Boolean) {
    companion object {
        val DELETED =
            MapBaseData(0, 0, 0, deleted = true)
    }
}
