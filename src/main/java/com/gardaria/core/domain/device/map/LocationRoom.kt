/*
 * Holds a room's id, two corner points, device instruction, floor type and room type, plus a
 * placeholder factory and a check that detects placeholders.
 */
package com.gardaria.core.domain.device.map

import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.FloorType

data class LocationRoom(
    val roomId: Int,
    val point1: Pair<Short, Short>,
    val point2: Pair<Short, Short>,
    val deviceInstruction: DeviceInstruction,
    val floorType: FloorType = FloorType.Default,
    val roomType: Short = 0
) {

    companion object {
        /**
         * Index 0 gives roomId 1, and both corners sit at the origin.
         */
        fun empty(index: Int) = LocationRoom(
            roomId = index + 1,
            point1 = 0.toShort() to 0.toShort(),
            point2 = 0.toShort() to 0.toShort(),
            deviceInstruction = DeviceInstruction(ByteArray(1) { 0 }),
            floorType = FloorType.Default,
            roomType = 0
        )
    }

    /**
     * Returns false only when all four coordinates are zero, which is what empty produces.
     */
    fun isStaticValid(): Boolean {
        return !(point1.first == 0.toShort() && point1.second == 0.toShort() &&
            point2.first == 0.toShort() && point2.second == 0.toShort())
    }
}
