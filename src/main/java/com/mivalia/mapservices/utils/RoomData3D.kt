/*
 * Holds one room's byte id, Compose color, name and x/y position.
 */
package com.mivalia.mapservices.utils

import androidx.annotation.Keep
import androidx.compose.ui.graphics.Color

@Keep
data class RoomData3D(
    val id: Byte,
    val color: Color,
    val name: String,
    val x: Float,
    val y: Float
)
