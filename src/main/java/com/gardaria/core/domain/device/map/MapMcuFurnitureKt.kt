@file:JvmName("MapMcuFurnitureKt")

package com.gardaria.core.domain.device.map

import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.utils.getAsOffset

fun List<MapMcuFurniture>.toMapAreaObjectList(): List<MapAreaObject.McuFurniture> {
    // Ids come from list position, so they shift if the list is filtered or reordered before
    // mapping.
    return mapIndexed { i, f ->
        MapAreaObject.McuFurniture(
            id = i,
            topLeft = f.topLeft.getAsOffset(),
            topRight = f.topRight.getAsOffset(),
            bottomRight = f.bottomRight.getAsOffset(),
            bottomLeft = f.bottomLeft.getAsOffset(),
            furnitureType = f.furnitureType
        )
    }
}
