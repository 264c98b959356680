/*
 * Converts Compose rectangles and geometry points into Polygons, packed Long offsets and
 * MapPoints. transformToPolygon passes a point list through getBoundaryPoints, a Graham scan
 * ordered by angle around the lowest point, then adds the kept points to a Polygon.Builder and
 * closes it. isCounterClockwise is the turn test that decides which points the scan keeps.
 */
package com.gardaria.core.presentation.map.utils

import androidx.compose.ui.geometry.Rect

import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.utils.Point
import com.gardaria.core.utils.Polygon

import kotlin.math.atan2
import kotlin.math.pow

/**
 * Vertices are added in the order topLeft, topRight, bottomRight, bottomLeft.
 */
fun Rect.getAsPolygon(): Polygon {
    val builder = Polygon.Builder().apply {
        addVertex(
            Point(
                x = topLeft.x.toDouble(),
                y = topLeft.y.toDouble(),
            )
        )
        addVertex(
            Point(
                x = topRight.x.toDouble(),
                y = topRight.y.toDouble(),
            )
        )
        addVertex(
            Point(
                x = bottomRight.x.toDouble(),
                y = bottomRight.y.toDouble(),
            )
        )
        addVertex(
            Point(
                x = bottomLeft.x.toDouble(),
                y = bottomLeft.y.toDouble(),
            )
        )
    }

    return builder.build()
}

internal fun Point.getAsOffset(): Long {
    // The bits of x go in the high 32 bits and the bits of y in the low 32. The mask stops y = -1f
    // (bits 0xBF800000) from sign-extending to 0xFFFFFFFFBF800000 and overwriting x.
    return x.toFloat().toRawBits().toLong().shl(32).or(
        (y.toFloat().toRawBits().toLong() and 0xffffffffL)
    )
}

/**
 * Fractions are truncated toward zero, and values beyond the Short range wrap: 40000.0 becomes
 * -25536.
 */
fun Point.getAsMapPoint() = MapPoint(x = x.toInt().toShort(), y = y.toInt().toShort())
fun List<Point>.transformToPolygon(): Polygon {
    val boundaryPoints = getBoundaryPoints()
    return Polygon.Builder().apply {
        boundaryPoints.forEach {
            addVertex(it)
        }
        close()
    }.build()
}

fun List<Point>.getBoundaryPoints(): List<Point> {
    require(size >= 3) { "At least 3 points are required to form a boundary" }

    // Graham scan around the point with the smallest y (then x)
    val startPoint = minWithOrNull(compareBy<Point>({ it.y }, { it.x }))
        ?: throw IllegalArgumentException("Point list is empty")
    // Points at equal angles sort nearest first, so startPoint (distance 0) leads.
    val sortedPoints = sortedWith(compareBy<Point> { point ->
            val angle = atan2(point.y - startPoint.y, point.x - startPoint.x)
            angle
        }.thenBy { point ->
            val distance = (point.x - startPoint.x).pow(2) + (point.y - startPoint.y).pow(2)
            distance
        })

    val boundaryPoints = mutableListOf<Point>()
    for (point in sortedPoints) {
        // The scan drops the last kept point while the new point does not make a strict left turn,
        // so collinear middle points are removed.
        while (boundaryPoints.size > 1 &&
            !isCounterClockwise(
                boundaryPoints[boundaryPoints.size - 2],
                boundaryPoints.last(),
                point
            )
        ) {
            boundaryPoints.removeAt(boundaryPoints.size - 1)
        }
        boundaryPoints.add(point)
    }

    // Collinear input can leave fewer than 3 points; pad with the remaining ones
    if (size > 3 && boundaryPoints.size < 3) {
        for (point in sortedPoints) {
            if (point !in boundaryPoints) {
                boundaryPoints.add(point)
                if (boundaryPoints.size >= 3) {
                    break
                }
            }
        }
    }

    return boundaryPoints
}

private fun isCounterClockwise(a: Point, b: Point, c: Point): Boolean {
    // This is the cross product of a→b and a→c. It is zero for collinear points, which therefore
    // count as not counterclockwise.
    return ((b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x)) > 0.0
}
