/*
 * A mutable, serializable 2D point. Equality compares x and y exactly with ==, and toString prints
 * (x,y), which Line.toString embeds.
 */
package com.gardaria.core.utils

import kotlinx.serialization.Serializable

@Serializable
data class Point(
    var x: Double,
    var y: Double
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Point
        return x == other.x && y == other.y
    }

    override fun toString(): String {
        return "($x,$y)"
    }
}
