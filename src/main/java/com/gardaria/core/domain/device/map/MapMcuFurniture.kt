package com.gardaria.core.domain.device.map

import ed.m

/**
 * Four corners are stored separately, so nothing forces the shape to be axis-aligned.
 */
data class MapMcuFurniture(
    val topLeft: m,
    val topRight: m,
    val bottomRight: m,
    val bottomLeft: m,
    val furnitureType: String,
)
