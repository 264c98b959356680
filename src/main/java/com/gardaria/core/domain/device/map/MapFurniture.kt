/*
 * Defines a serializable furniture rectangle by its center, size and angle in degrees, with two
 * list conversions. One rotates each rectangle's corners about its center into drawable furniture
 * objects indexed by list position. The other packs the items into a little-endian buffer of five
 * shorts each.
 */
package com.gardaria.core.domain.device.map

import androidx.compose.ui.geometry.Offset
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.utils.UUIDSerializer
import kotlinx.serialization.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import kotlin.math.cos
import kotlin.math.sin

/**
 * 家具实体
 * @param uuid 唯一标识
 * @param x x坐标
 * @param y y坐标
 * @param width 宽度
 * @param height 高度
 * @param angle 角度
 */
@Serializable
data class MapFurniture(
    @Serializable(
        with = UUIDSerializer::class
    )
    val uuid: UUID,
    val x: Short,
    val y: Short,
    val width: Short,
    val height: Short,
    val angle: Short
)

fun List<MapFurniture>.toMapAreaObjectList(): List<MapAreaObject.Furniture> {
    return mapIndexed { index, mapFurniture ->
        val half = mapFurniture.width / 2f to (mapFurniture.height / 2f)
        val points = listOf(
            -half.first to -half.second,
            half.first to -half.second,
            half.first to half.second,
            -half.first to half.second
        )
        val radians = Math.toRadians(mapFurniture.angle.toDouble()).toFloat()
        val sin = sin(radians)
        val cos = cos(radians)
        val rotatePoints = points.map {
            // Applies a 2D rotation, then shifts by the center; angle 90 maps offset (w/2, -h/2)
            // to (h/2, w/2) before x and y are added.
            val x = mapFurniture.x + (it.first * cos - it.second * sin)
            val y = mapFurniture.y + (it.first * sin + it.second * cos)
            Offset(x, y)
        }

        MapAreaObject.Furniture(
            index = index,
            uuid = mapFurniture.uuid,
            topLeft = rotatePoints[0],
            topRight = rotatePoints[1],
            bottomRight = rotatePoints[2],
            bottomLeft = rotatePoints[3],
            isSelected = false,
            angle = mapFurniture.angle.toInt()
        )
    }
}

fun List<MapFurniture>.toMapProcessing(rotation: Int?): ByteArray {
    // Ten bytes per item: x, y, width, height and angle.
    val buffer = ByteBuffer.allocate(size * 5 * Short.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN)
    forEach {
        with(buffer) {
            putShort(it.x)
            putShort(it.y)
            putShort(it.width)
            putShort(it.height)
            // The angle is shifted by -90 and by rotation, with null meaning 0; angle 90 with
            // rotation 30 writes -30.
            putShort((it.angle.toInt() - 90 - (rotation ?: 0)).toShort())
        }
    }
    return buffer.array()
}
