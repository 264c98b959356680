/*
 * Holds a segment as y = ax + b and tests points against its endpoints or its inclusive bounding
 * box.
 */
package com.gardaria.core.utils

class Line(val start: Point, val end: Point) {
    var isVertical = start.x - end.x == 0.toDouble()
    var a = 0.0
    var b = 0.0

    init {
        // Example: (0,1) to (2,5) gives a = (1-5)/(0-2) = 2 and b = 1 - 2*0 = 1; when both x
        // values are equal there is no slope, so a and b are both NaN.
        if (!isVertical) {
            // y = ax + b
            a = (start.y - end.y) / (start.x - end.x)
            b = start.y - a * start.x
        } else {
            a = Double.NaN
            b = Double.NaN
        }
    }

    fun isIntersectsVertex(intersectionPoint: Point): Boolean {
        return intersectionPoint.equals(start) || intersectionPoint.equals(end)
    }

    fun isInside(point: Point): Boolean {
        val biggerX = if (start.x > end.x) start else end
        val smallerX = if (start.x < end.x) start else end
        val biggerY = if (start.y > end.y) start else end
        val smallerY = if (start.y < end.y) start else end
        // Only the bounding box is checked, not whether the point lies on the line.
        return smallerX.x <= point.x && point.x <= biggerX.x && smallerY.y <= point.y && point.y <= biggerY.y
    }

    override fun toString(): String {
        return String.format("%s-%s", start.toString(), end.toString())
    }
}
