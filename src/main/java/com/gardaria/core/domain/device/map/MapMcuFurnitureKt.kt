/*
 * Converts MCU furniture records into drawable area objects, turning each of the four corner
 * points into an Offset and carrying the furniture type across unchanged.
 */
@file:JvmName("MapMcuFurnitureKt")

package com.gardaria.core.domain.device.map

import androidx.compose.ui.geometry.Offset
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.utils.getAsOffset

fun List<MapMcuFurniture>.toMapAreaObjectList(): List<MapAreaObject.McuFurniture> {
    // index is the element's position in the input list, so reordering or filtering the list
    // before conversion changes every later index.
    return mapIndexed { i, f ->
        MapAreaObject.McuFurniture(
            index = i,
            topLeft = Offset(f.topLeft.getAsOffset()),
            topRight = Offset(f.topRight.getAsOffset()),
            bottomRight = Offset(f.bottomRight.getAsOffset()),
            bottomLeft = Offset(f.bottomLeft.getAsOffset()),
            type = f.furnitureType
        )
    }
}
