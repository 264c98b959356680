/*
 * Groups the virtual walls, forbidden areas, furniture and rooms of one map with the map's angle,
 * in a form kotlinx.serialization can encode.
 */
package com.gardaria.core.data.model

import com.gardaria.core.presentation.map.drawing.MapAreaObject
import kotlinx.serialization.Serializable

@Serializable
data class MapSavedObjects(
    val virtualWalls: List<MapAreaObject.VirtualWall>,
    val forbiddenAreas: List<MapAreaObject.ForbiddenArea>,
    val furnitures: List<MapAreaObject.Furniture>,
    val staticRooms: List<MapAreaObject.Room>,
    val mapAngle: Float,
)
