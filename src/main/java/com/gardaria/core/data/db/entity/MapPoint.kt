/*
 * Serializable grid point with short coordinates and an optional point type, compared and ordered
 * by its coordinates alone.
 */
package com.gardaria.core.data.db.entity

import com.gardaria.core.data.model.MapPointType
import java.io.Serializable

data class MapPoint(val x: Short, val y: Short, val pointType: MapPointType? = null) : Serializable {

    // Points are equal by coordinates only; the point type is ignored.
    override fun equals(other: Any?): Boolean {
        if (other !is MapPoint) return false
        return other.x == this.x && other.y == this.y
    }

    override fun hashCode(): Int {
        // Matches equals by ignoring pointType. For example, (1, 2) hashes to 961 + 2 = 963.
        return x * 31 * 31 + y
    }

    override fun toString(): String {
        return StringBuilder().append("MapPoint {x=").append(x).append(" y=").append(y)
                .append(" pointType=").append(pointType?.value).append("}").toString()
    }

    companion object {
        const val TABLE_NAME = "maps"

        fun MapPoint.compare(other: MapPoint): Int {
            // Sorts by x, then by y, returning a negative, zero or positive result. The Short
            // operands are widened to Int, so the difference cannot wrap.
            return if (x != other.x) x - other.x else y - other.y
        }
    }
}
