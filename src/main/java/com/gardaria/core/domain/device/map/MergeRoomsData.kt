/*
 * Request data for merging two rooms, given by byte ids, on one map.
 */
package com.gardaria.core.domain.device.map

data class MergeRoomsData(
    val mapId: Long,
    val roomId1: Byte,
    val roomId2: Byte
)
