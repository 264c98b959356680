package com.gardaria.core.utils

/**
 * A polygon built vertex by vertex; close() joins the last vertex back to the first.
 * contains uses the even-odd rule: a point is inside when a ray from it crosses the sides an odd
 * number of times.
 */
class Polygon private constructor(val sides: List<Line>) {

    // The mean of the vertices; null for a polygon without sides.
    val center: Point?
        get() = if (sides.isEmpty()) null else Point(sides.sumOf { it.start.x } / sides.size, sides.sumOf { it.start.y } / sides.size)

    fun contains(point: Point): Boolean {
        var inside = false
        for (side in sides) {
            val a = side.start
            val b = side.end
            if ((a.y > point.y) != (b.y > point.y) &&
                point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x
            ) {
                inside = !inside
            }
        }
        return inside
    }

    class Builder {
        private val vertexes = mutableListOf<Point>()
        private val sides = mutableListOf<Line>()
        private var isClosed = false

        fun addVertex(point: Point): Builder {
            // A vertex added after close starts a new ring of sides.
            if (isClosed) {
                vertexes.clear()
                isClosed = false
            }
            vertexes.lastOrNull()?.let { sides.add(Line(it, point)) }
            vertexes.add(point)
            return this
        }

        fun close(): Builder {
            require(vertexes.size >= 3) { "Polygon must have at least 3 points" }
            sides.add(Line(vertexes.last(), vertexes.first()))
            isClosed = true
            return this
        }

        fun build(): Polygon {
            if (!isClosed) close()
            return Polygon(sides.toList())
        }
    }
}
