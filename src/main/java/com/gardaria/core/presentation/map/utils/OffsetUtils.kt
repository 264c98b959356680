/*
 * Geometry helpers on Compose offsets: angles, distances to points, axes and lines, rotation about
 * a pivot, and conversion to short map pairs and to Point. rotateDegrees and toLocalCoordinates
 * build on rotate.
 */
package com.gardaria.core.presentation.map.utils

import androidx.compose.ui.geometry.Offset
import com.gardaria.core.utils.Point
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Returns the angle of the delta in degrees from atan2(y, x), within -180..180. A delta
 * of (0, 1) gives 90.
 */
fun Offset.calculateAngleTo(target: Offset): Float {
    // The delta runs from target to this, so the angle is this point's direction seen from target.
    val delta = this - target
    return Math.toDegrees(atan2(delta.y, delta.x).toDouble()).toFloat()
}

/**
 * Perpendicular distance to the infinite line through both points: cross product over line length.
 * Point (0, 1), line (0, 0)-(2, 0): |2| / 2 = 1. Equal endpoints make the divisor zero.
 */
fun Offset.distanceToLine(lineStart: Offset, lineEnd: Offset): Float {
    val dx = x - lineStart.x
    val dy = y - lineStart.y
    val lineDx = lineEnd.x - lineStart.x
    val negatedLineDy = -(lineEnd.y - lineStart.y)
    return abs(dy * lineDx + dx * negatedLineDy) / sqrt(lineDx * lineDx + negatedLineDy * negatedLineDy)
}

fun Offset.distanceToPoint(other: Offset): Float {
    val dx = other.x - x
    val dy = other.y - y
    return sqrt(dx * dx + dy * dy)
}

fun Offset.distanceToX(other: Offset): Float = abs(x - other.x)

fun Offset.distanceToY(other: Offset): Float = abs(y - other.y)

/**
 * Each coordinate is rounded and then cast to a short, which keeps only its low 16 bits.
 */
val Offset.asBasicMapPoint: Pair<Short, Short>
    get() = x.roundToInt().toShort() to y.roundToInt().toShort()

val Offset.asPoint: Point
    get() = Point(x.toDouble(), y.toDouble())

/**
 * Rotating (1, 0) about the origin by π/2 gives about (0, 1).
 */
fun Offset.rotate(pivot: Offset, radians: Float): Offset {
    val dx = x - pivot.x
    val dy = y - pivot.y
    return Offset(pivot.x + dx * cos(radians) - dy * sin(radians), pivot.y + dx * sin(radians) + dy * cos(radians))
}

fun Offset.rotateDegrees(pivot: Offset, degrees: Float): Offset = rotate(pivot, Math.toRadians(degrees.toDouble()).toFloat())

/**
 * Undoes a turn of degrees about origin, then measures from origin.
 */
fun Offset.toLocalCoordinates(origin: Offset, degrees: Float): Offset = rotateDegrees(origin, -degrees) - origin
