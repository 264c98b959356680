@file:JvmName("FoundObjectKt")

package com.gardaria.core.data.model

import com.gardaria.core.presentation.map.drawing.MapAreaObject

/**
 * The list position becomes the index, not FoundObject.id, so reordering the list changes indices.
 */
fun List<FoundObject>.toMapAreaObject() = mapIndexed { idx, it ->
    MapAreaObject.RecognizedObject(
        index = idx,
        x = it.x,
        y = it.y,
        width = it.width,
        height = it.height,
        angle = it.angle,
        type = it.type
    )
}
