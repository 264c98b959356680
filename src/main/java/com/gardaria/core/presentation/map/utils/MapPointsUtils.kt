/*
 * Turns device map data into points and shapes. validatedLaserData checks and joins laser chunks,
 * then getLaserMatrix reads a six-byte header and run-length-decodes the rest into rows of cells.
 * convertToPoints follows offset-keyed chunks into a MapPoint list.
 * calculateConvexHullWithSimplify wraps points in a convex hull and thins it with an adaptive
 * Ramer–Douglas–Peucker pass; the contour can become a Polygon and be pushed outward by
 * increaseContourSize.
 */
package com.gardaria.core.presentation.map.utils

import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.MapLaserChunk
import com.gardaria.core.data.model.MapLaserParams
import com.gardaria.core.data.model.MapPointType
import com.gardaria.core.utils.Point
import com.gardaria.core.utils.Polygon
import com.gardaria.sdk.services.impl.AppServices
import com.gardaria.tools.logwriter.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.hypot
import androidx.compose.ui.geometry.Rect
import com.gardaria.core.data.model.MapDataChunk
import com.gardaria.core.data.model.MapDataEntry
import com.gardaria.core.data.model.MapPointDirection
import kotlin.math.max
import kotlin.math.min

object MapPointsUtils {

    /**
     * Equals 64, the hull size above which simplification runs.
     */
    private const val CONTOUR_POINTS_SIZE = 1 shl 6
    private const val TAG = "MapPointUtils"

    /**
     * Sign of the cross product of a→b and b→c: a=(0,0), b=(1,0), c=(1,1) gives 0·0 − 1·1 = −1, so
     * true; collinear points give 0 and false.
     */
    private fun ccw(
        a: MapPoint,
        b: MapPoint,
        c: MapPoint
    ): Boolean = ((b.y - a.y).toInt() * (c.x - b.x) - (b.x - a.x).toInt() * (c.y - b.y) < 0)

    /**
     * Gift wrapping: from the smallest-x point, each step scans every point and takes any that ccw
     * places further round, until the walk returns to the start. The start index sits at both
     * ends, so first and last output points are equal; all are retyped Obstacle.
     */
    private fun convexHull(points: List<MapPoint>): List<MapPoint> {
        if (points.isEmpty()) {
            return emptyList()
        }
        val length = points.size

        val cycle = mutableListOf<Int>()
        val left = points.withIndex().minBy { it.value.x }.index
        cycle += left
        var next: Int
        var current = left
        do {
            next = (current + 1) % length
            for (q in 0 until length) {
                if (ccw(points[current], points[q], points[next])) {
                    next = q
                }
            }
            current = next
            cycle += current
            Log.v(TAG, "convexHull cycle")
        } while (current != left)
        return cycle.map { points[it].copy(pointType = MapPointType.Obstacle) }
            .also { Log.v(TAG, "convexHull pointsSize=${it.size}") }
    }

    /**
     * chunksSize from the lowest-id chunk is the expected count; chunks with chunkId up to it must
     * number exactly that many, so for chunksSize 3, ids 1,2,3 pass but 1,2 give empty. Joined
     * data under six bytes is rejected, as getLaserMatrix reads a six-byte header.
     */
    fun validatedLaserData(
        data: List<MapLaserChunk>
    ) =
        data.sortedBy(MapLaserChunk::chunkId).let { list ->
            list.firstOrNull()?.chunksSize?.let { chunksSize ->
                list.filter { it.chunkId <= chunksSize }.let { validated ->
                    if (validated.size == chunksSize && validated.all { it.chunkId <= chunksSize }) {
                        val outList = mutableListOf<Byte>()
                        // Joins the data of every validated chunk in chunkId order.
                        validated.forEach { outList += it.data }
                        if (outList.size >= 6) outList else emptyList()
                    } else {
                        emptyList()
                    }
                }
            }

        } ?: emptyList()

    // Each run is a value byte followed by its repeat count as a 7-bit varint.
    private fun decodeRLE(rle: List<Byte>): List<Byte> {
        // Bytes 5, 0x03 give three 5s; bytes 7, 0x81, 0x01 give 1 + (1 shl 7) = 129 sevens. A run
        // unfinished at the end is dropped, and any exception is reported and yields empty.
        val decoded = try {
            val result = mutableListOf<Byte>()
            var prev = 0.toByte()
            var first = true
            var x = 0
            var shift = 0
            for (value in rle) {
                if (first) {
                    prev = value
                    first = false
                    shift = 0
                    x = 0
                    continue
                }
                // Each count byte adds its low seven bits above the earlier ones; a clear top bit
                // ends the count.
                x = x or ((value.toInt() and 0x7F) shl shift)
                shift += 7
                if ((value.toInt() and 0x80) == 0) {
                    first = true
                    // A count outside 0 until 1000000, including one that overflowed to negative,
                    // returns an empty list from the whole function.
                    if (x < 1000000 && x >= 0) {
                        result.addAll(List(x) { prev })
                    } else {
                        return emptyList()
                    }
                }
            }
            result
        } catch (ex: Exception) {
            AppServices.recordException(ex)
            emptyList()
        }
        return decoded
    }

    /**
     * Bytes 0–1, 2–3 and 4–5 are unsigned big-endian shorts: reversing 0x01, 0x02 and reading
     * little-endian gives 0x0102 = 258. The third value is the row length for chunking (chunked
     * rejects zero, hence the check), so the last row is shorter when cells don't divide evenly;
     * params pair rows minus the first value with the second. Null when validation fails, width is
     * zero or decoding yields nothing.
     */
    fun getLaserMatrix(data: List<MapLaserChunk>): Pair<List<List<Byte>>, MapLaserParams>? {
        val validatedData = validatedLaserData(data)
        return if (validatedData.isNotEmpty()) {
            val size = ByteBuffer.wrap(byteArrayOf(validatedData[0], validatedData[1]).reversedArray())
                .order(ByteOrder.LITTLE_ENDIAN)
                .short.toInt() and 0xFFFF

            val x = ByteBuffer.wrap(byteArrayOf(validatedData[2], validatedData[3]).reversedArray())
                .order(ByteOrder.LITTLE_ENDIAN)
                .short.toInt() and 0xFFFF

            val y = ByteBuffer.wrap(byteArrayOf(validatedData[4], validatedData[5]).reversedArray())
                .order(ByteOrder.LITTLE_ENDIAN)
                .short.toInt() and 0xFFFF

            if (y != 0) {
                val matrix =
                    decodeRLE(validatedData.subList(6, validatedData.size)).chunked(y)
                if (matrix.isNotEmpty()) {
                    matrix to MapLaserParams(width = y, coordinates = matrix.size - size to x)
                } else null
            } else null

        } else null
    }

    /**
     * Normalizes the line direction, projects the point's offset onto it and returns the leftover
     * length: start (0,0), end (4,0), point (2,3) gives projection 2, remainder (0,3), distance 3.
     * If start equals end, the result is the distance to start.
     */
    private fun perpendicularDistance(
        pt: MapPoint,
        lineStart: MapPoint,
        lineEnd: MapPoint
    ): Double {

        var dx: Double = (lineEnd.x - lineStart.x).toDouble()
        var dy: Double = (lineEnd.y - lineStart.y).toDouble()

        val mag = hypot(dx, dy)
        if (mag > 0.0) {
            dx /= mag
            dy /= mag
        }
        val pvx = (pt.x - lineStart.x).toDouble()
        val pvy = (pt.y - lineStart.y).toDouble()

        val pvdot = dx * pvx + dy * pvy
        val ax = pvx - pvdot * dx
        val ay = pvy - pvdot * dy
        return hypot(ax, ay)
    }

    /**
     * If the farthest interior point is more than epsilon from the chord, both halves are
     * simplified; the split point is in both, so the first half's last point is dropped before
     * joining. Otherwise out holds just the endpoints. Fewer than two points throws.
     */
    private fun ramerDouglasPeucker(
        pointList: List<MapPoint>,
        epsilon: Double,
        out: MutableList<MapPoint>
    ) {
        if (pointList.size < 2) {
            throw IllegalArgumentException("Not enough points to simplify")
        }

        // Find the point with the maximum distance from line between start and end
        var dmax = 0.0
        var index = 0
        val end = pointList.size - 1
        for (i in 1 until end) {
            val d =
                perpendicularDistance(pointList[i], pointList[0], pointList[end])
            if (d > dmax) {
                index = i
                dmax = d
            }
        }

        // If max distance is greater than epsilon, recursively simplify
        if (dmax > epsilon) {
            val recResults1 = mutableListOf<MapPoint>()
            val recResults2 = mutableListOf<MapPoint>()
            val firstLine = pointList.take(index + 1)
            val lastLine = pointList.drop(index)
            ramerDouglasPeucker(firstLine, epsilon, recResults1)
            ramerDouglasPeucker(lastLine, epsilon, recResults2)

            // build the result list
            out.addAll(recResults1.take(recResults1.size - 1))
            out.addAll(recResults2)
            if (out.size < 2) {
                throw RuntimeException("Problem assembling output")
            }
        } else {
            // Just return start and end points
            out.clear()
            out.add(pointList.first())
            out.add(pointList.last())
        }

    }

    /**
     * Epsilon starts at 1.0, grows 5% while the result exceeds newSize and shrinks 5% while it
     * fits, stopping when a fitting run repeats the previous fitting size: sizes 70, 60, 60 end
     * with 60. The returned list never exceeds newSize.
     */
    private fun getSimplifiedPoints(
        newSize: Int,
        points: List<MapPoint>
    ): List<MapPoint> {
        var douglasPeuckerEpsilon = 1.0
        var prevSize: Int = 0
        val douglasPeuckerPoints = mutableListOf<MapPoint>()
        while (true) {
            douglasPeuckerPoints.clear()
            ramerDouglasPeucker(
                points,
                douglasPeuckerEpsilon,
                douglasPeuckerPoints
            )

            Log.v(TAG, "douglasPeuckerSize =${douglasPeuckerPoints.size}")
            if (douglasPeuckerPoints.size > newSize) douglasPeuckerEpsilon *= 1.05
            else if (douglasPeuckerPoints.size <= newSize) {
                if (douglasPeuckerPoints.size == prevSize) {
                    break
                } else {
                    douglasPeuckerEpsilon *= 0.95
                    prevSize = douglasPeuckerPoints.size
                }
            }
        }
        return douglasPeuckerPoints
    }

    /**
     * Under four points gives empty; a hull over 64 entries, counting the repeated start, is
     * simplified.
     */
    fun calculateConvexHullWithSimplify(cleanerPoints: List<MapPoint>): List<MapPoint> {
        if (cleanerPoints.size < 4) {
            return emptyList()
        }
        val convexHullPoints = convexHull(cleanerPoints)

        return if (convexHullPoints.size > CONTOUR_POINTS_SIZE)
            getSimplifiedPoints(CONTOUR_POINTS_SIZE.toInt(), convexHullPoints)
        else convexHullPoints

    }

    /**
     * Matches on x and y only, ignoring pointType.
     */
    fun MapPoint.contains(list: List<MapPoint>): Boolean =
        list.firstOrNull { it.x == x && it.y == y } != null

    /**
     * Vertices are added in list order, so the polygon follows the contour's order.
     */
    fun createPolygonFromContourPoints(contourPoints: List<MapPoint>): Polygon? {
        if (contourPoints.size < 3) {
            return null
        }
        val polygonBuilder = Polygon.Builder()

        contourPoints.forEach {
            polygonBuilder.addVertex(Point(it.x.toDouble(), it.y.toDouble()))
        }
        polygonBuilder.close()
        return polygonBuilder.build()
    }

    /**
     * Each point moves contourRising units away from the polygon center on every axis where it
     * differs: center (10,10), point (12,8), rising 3 gives (15,5). Results are Obstacles,
     * coordinates wrap on Short overflow, and a null center returns empty.
     */
    fun increaseContourSize(
        contourPoints: List<MapPoint>,
        polygon: Polygon,
        contourRising: Int
    ): List<MapPoint> {
        val contour = mutableListOf<MapPoint>()
        polygon.center?.let { center ->
            contourPoints.forEach {
                when {
                    it.x > center.x && it.y > center.y -> {
                        //first
                        contour.add(
                            MapPoint(
                                (it.x + contourRising).toShort(),
                                (it.y + contourRising).toShort(),
                                pointType = MapPointType.Obstacle
                            )
                        )
                    }

                    it.x > center.x && it.y < center.y -> {
                        //second
                        contour.add(
                            MapPoint(
                                (it.x + contourRising).toShort(),
                                (it.y - contourRising).toShort(),
                                pointType = MapPointType.Obstacle
                            )
                        )
                    }

                    it.x < center.x && it.y < center.y -> {
                        //third
                        contour.add(
                            MapPoint(
                                (it.x - contourRising).toShort(),
                                (it.y - contourRising).toShort(),
                                pointType = MapPointType.Obstacle
                            )
                        )
                    }

                    it.x < center.x && it.y > center.y -> {
                        //fourth
                        contour.add(
                            MapPoint(
                                (it.x - contourRising).toShort(),
                                (it.y + contourRising).toShort(),
                                pointType = MapPointType.Obstacle
                            )
                        )
                    }

                    // These cases compare against the truncated center, so a point equal to the
                    // center, or one like (2,3) with center (2.5,3), matches no case and is left
                    // out.
                    it.x == center.x.toInt().toShort() && it.y > center.y -> {
                        //middle first
                        contour.add(
                            MapPoint(
                                it.x,
                                (it.y + contourRising).toShort(),
                                pointType = MapPointType.Obstacle
                            )
                        )
                    }

                    it.x == center.x.toInt().toShort() && it.y < center.y -> {
                        //middle second
                        contour.add(
                            MapPoint(
                                it.x,
                                (it.y - contourRising).toShort(),
                                pointType = MapPointType.Obstacle
                            )
                        )
                    }

                    it.x > center.x.toInt()
                        .toShort() && it.y == center.y.toInt().toShort() -> {
                        //middle third
                        contour.add(
                            MapPoint(
                                (it.x + contourRising).toShort(),
                                it.y,
                                pointType = MapPointType.Obstacle
                            )
                        )
                    }

                    it.x < center.x.toInt()
                        .toShort() && it.y == center.y.toInt().toShort() -> {
                        //middle fourth
                        contour.add(
                            MapPoint(
                                (it.x - contourRising).toShort(),
                                it.y,
                                pointType = MapPointType.Obstacle
                            )
                        )
                    }

                }
            }
        } ?: return listOf()
        return contour
    }

}

/**
 * The pair holds map points first and contour points second.
 */
fun Pair<List<MapPoint>, List<MapPoint>>.getContourPoints() = second

fun Pair<List<MapPoint>, List<MapPoint>>.getMapPoints() = first

/**
 * Scans rows for cells equal to 1 or 2, with j the column and i the row; row bounds become the
 * Rect's left and right, column bounds its top and bottom. With no match the starting values stay.
 */
fun List<List<Byte>>.getBounds(): Rect {
    var xMin = Float.MAX_VALUE
    var xMax = Float.MIN_VALUE
    var yMin = Float.MAX_VALUE
    var yMax = Float.MIN_VALUE

    toList().forEachIndexed { i, points ->
        points.forEachIndexed { j, point ->
            if (point == 1.toByte() || point == 2.toByte()) {
                val x = j.toFloat()
                val y = i.toFloat()
                xMin = min(xMin, x)
                xMax = max(xMax, x)
                yMin = min(yMin, y)
                yMax = max(yMax, y)
            }
        }
    }

    return Rect(yMin, xMin, yMax, xMax)
}

/**
 * Follows chunks by byte offset from 0: full entries add 5, short entries 1, and the next chunk is
 * looked up at the new offset, so a chunk at 0 with two full and one short entry leads to offset
 * 11. A missing or empty chunk ends the walk; when offsets repeat the later chunk wins. Each
 * chunk's first point after the first chunk also gets a Cleared copy, full entries are appended
 * again, and distinct drops equal points.
 */
fun convertToPoints(data: List<MapDataChunk>?): List<MapPoint> = buildList {
    // buildList is inline, so this returns from convertToPoints and skips distinct.
    if (data.isNullOrEmpty()) return emptyList()

    val clearedPoints = mutableListOf<MapPoint>()
    var lastMapPoint: MapPoint? = null

    val offsets: Map<Long, MapDataChunk> = buildMap {
        data.forEach { chunk ->
            put(chunk.offset, chunk)
        }
    }

    var offset = 0L
    while (true) {
        val chunk = offsets[offset] ?: break
        val chunkData = chunk.points
        if (chunkData.isEmpty()) break
        var keepCleared = true

        for (point in chunkData) {
            var x: Short
            var y: Short
            // Full entries take 5 bytes, short entries 1 byte and are a step from the previous point
            if (!point.isShort) {
                x = point.x
                y = point.y
                offset += 5L
                clearedPoints.add(MapPoint(x, y, point.pointType))
            } else {
                offset += 1L
                // The previous point may come from an earlier chunk.
                val newPoint = calculateRelativePoint(lastMapPoint, point)
                x = newPoint.first
                y = newPoint.second
            }

            val mapPoint = MapPoint(x, y, point.pointType)
            if (keepCleared) {
                lastMapPoint?.let {
                    add(MapPoint(x, y, MapPointType.Cleared))
                }
            }

            keepCleared = false
            lastMapPoint = mapPoint
            add(mapPoint)
        }
    }

    addAll(clearedPoints)
}.distinct()

/**
 * One step from the previous point: e/w change x by ±1, s adds 1 to y, n subtracts 1, and a null
 * direction repeats it. With no previous point the entry's own x and y are used.
 */
private fun calculateRelativePoint(
    lastMapPoint: MapPoint?,
    point: MapDataEntry
): Pair<Short, Short> {
    return lastMapPoint?.let {
        when (point.pointDirection) {
            null -> Pair(it.x, it.y)
            MapPointDirection.e -> Pair((it.x + 1).toShort(), it.y)
            MapPointDirection.se -> Pair((it.x + 1).toShort(), (it.y + 1).toShort())
            MapPointDirection.s -> Pair(it.x, (it.y + 1).toShort())
            MapPointDirection.sw -> Pair((it.x - 1).toShort(), (it.y + 1).toShort())
            MapPointDirection.w -> Pair((it.x - 1).toShort(), it.y)
            MapPointDirection.nw -> Pair((it.x - 1).toShort(), (it.y - 1).toShort())
            MapPointDirection.n -> Pair(it.x, (it.y - 1).toShort())
            MapPointDirection.ne -> Pair((it.x + 1).toShort(), (it.y - 1).toShort())
        }
    } ?: Pair(point.x, point.y)
}

/**
 * x's float bits fill the high 32 bits and y's the low 32, the layout Compose's Offset(Long)
 * reads.
 */
fun MapPoint.getAsOffset(): Long {
    return x.toFloat().toRawBits().toLong().shl(32).or(
        (y.toFloat().toRawBits().toLong() and 0xffffffffL)
    )
}

fun MapPoint.getAsPoint(): Point {
    return Point(
        x = x.toDouble(),
        y = y.toDouble()
    )
}

/**
 * The type value goes in the high nibble (0 when null), then x and y low byte first: x = 0x0123
 * gives 0x23, 0x01.
 */
fun MapPoint.toByteList(): List<Byte> = listOf(
    pointType?.let { (it.value shl 4).toByte() } ?: 0.toByte(),
    (x.toInt() and 0xff).toShort().toByte(),
    (x.toInt() shr Byte.SIZE_BITS and 0xff).toByte(),
    (y.toInt() and 0xff).toShort().toByte(),
    (y.toInt() shr Byte.SIZE_BITS and 0xff).toByte(),
)
