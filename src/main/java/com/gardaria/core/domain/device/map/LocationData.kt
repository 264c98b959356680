/*
 * Describes a map's rooms, deletion flag and angle, with the room type Static unless given.
 */
package com.gardaria.core.domain.device.map

data class LocationData(
    val mapId: Long,
    val listLocationRooms: List<LocationRoom>,
    val deleted: Boolean,
    val angle: Int,
    val cleanerRoomsType: CleanerRoomsType = CleanerRoomsType.Static
)
