/*
 * Holds one furniture piece as four short-coordinate corner points plus a type name.
 */
package com.gardaria.core.domain.device.map


data class MapMcuFurniture(
    val topLeft: Pair<Short, Short>,
    val topRight: Pair<Short, Short>,
    val bottomRight: Pair<Short, Short>,
    val bottomLeft: Pair<Short, Short>,
    val furnitureType: String,
)
