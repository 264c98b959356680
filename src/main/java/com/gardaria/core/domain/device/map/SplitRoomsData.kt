/*
 * Request data for splitting one room using two points on one map.
 */
package com.gardaria.core.domain.device.map


data class SplitRoomsData(
    val mapId: Long,
    val roomId: Byte,
    val point1: Pair<Short, Short>,
    val point2: Pair<Short, Short>
)
