/*
 * Converts short coordinate pairs for the map layer: packed Offset longs, four little-endian
 * bytes, and Room objects built from top-left/bottom-right pairs.
 */
package com.gardaria.core.presentation.map.utils

import androidx.compose.ui.geometry.Offset
import com.gardaria.core.data.model.Device
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.getMapConfig

// Packs x and y as raw float bits into one long: x in the high half, y in the low half.
fun Pair<Short, Short>.getAsOffset(): Long {
    val xBits = x.toFloat().toRawBits().toLong()
    val yBits = y.toFloat().toRawBits().toLong()
    return (xBits shl 32) or (yBits and 0xFFFFFFFFL)
}

/**
 * x and y name the pair's first and second values.
 */
val Pair<Short, Short>.x get() = first
val Pair<Short, Short>.y get() = second

/**
 * Each value is written low byte first: x = 300 (0x012C) gives 0x2C, 0x01.
 */
fun Pair<Short, Short>.toByteList(): List<Byte> {
    return listOf(
        (x.toInt() and 0xFF).toByte(),
        ((x.toInt() shr 8) and 0xFF).toByte(),
        (y.toInt() and 0xFF).toByte(),
        ((y.toInt() shr 8) and 0xFF).toByte()
    )
}

/**
 * Every room gets its list index, no selection or text, COLOR_1 and one shared program: the first
 * program in the map config, else the device's default program path, else null.
 */
fun List<Pair<Pair<Short, Short>, Pair<Short, Short>>>.toMapRooms(device: Device?): List<MapAreaObject.Room> {
    val defaultProgram = device.getMapConfig().roomPrograms?.firstOrNull()?.program
    val actualProgram = defaultProgram ?: device?.let { DeviceUtils.getDefaultProgramPath(it) }

    return mapIndexed { index, room ->
        MapAreaObject.Room(
            index = index,
            topLeft = Offset(room.first.getAsOffset()),
            bottomRight = Offset(room.second.getAsOffset()),
            isSelected = false,
            text = null,
            color = MapObjectsTheme.COLOR_1,
            byteProgram = actualProgram
        )
    }
}
