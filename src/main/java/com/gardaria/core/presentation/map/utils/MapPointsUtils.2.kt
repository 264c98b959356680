package com.gardaria.core.presentation.map.utils

import S0.c_2

import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.MapDataChunk
import com.gardaria.core.data.model.MapDataEntry
import com.gardaria.core.data.model.MapPointDirection
import com.gardaria.core.data.model.MapPointType
import com.gardaria.core.utils.Point

import kotlin.math.max
import kotlin.math.min

fun Pair<List<MapPoint>, List<MapPoint>>.getContourPoints() = second

fun Pair<List<MapPoint>, List<MapPoint>>.getMapPoints() = first

/**
 * Rows give y and columns give x, and only cells holding 1 or 2 count. If none do, the bounds stay
 * at their starting extremes.
 */
fun List<List<Byte>>.getBounds(): c_2 {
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

    // Arguments go in y-before-x order: yMin, xMin, yMax, xMax.
    return c_2(yMin, xMin, yMax, xMax)
}

/**
 * Chunks are chained by byte offset, and the walk stops at the first missing offset or empty
 * chunk. For example, a chunk at 0 with two full entries and one short entry leads to the chunk at
 * 11.
 */
fun convertToPoints(data: List<MapDataChunk>?): List<MapPoint> = buildList {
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
        // The first point of every chunk except the very first also gets a Cleared point at the
        // same position.
        var keepCleared = true

        for (point in chunkData) {
            var x: Short
            var y: Short
            // Full entries take 5 bytes, short entries 1 byte and are a step from the previous point
            if (!point.isShort) {
                x = point.x
                y = point.y
                offset += 5L
                // Full entries are also appended once more after all chunks. distinct() then drops
                // exact repeats.
                clearedPoints.add(MapPoint(x, y, point.pointType))
            } else {
                offset += 1L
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
 * With no previous point, the entry's own x and y are used. A null direction repeats the previous
 * position, and toShort wraps at the Short range.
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
 * Packs x's float bits into the high 32 bits and y's into the low 32 bits. The mask stops a
 * negative y from sign-extending. For example, (1, 0) gives 0x3F80000000000000.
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
 * Five bytes: the type in the high nibble (0 when null), then x and y, each low byte first. For
 * example, x = 0x0102 gives 0x02, 0x01.
 */
fun MapPoint.toByteList(): List<Byte> = listOf(
    pointType?.let { (it.value shl 4).toByte() } ?: 0.toByte(),
    (x.toInt() and 0xff).toShort().toByte(),
    (x.toInt() shr Byte.SIZE_BITS and 0xff).toByte(),
    (y.toInt() and 0xff).toShort().toByte(),
    (y.toInt() shr Byte.SIZE_BITS and 0xff).toByte(),
)
