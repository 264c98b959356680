/*
 * Holds one schedule entry: a day bitmask whose bit 7 also flags enablement, a start hour and
 * minute, an optional payload, control values and room targets. The companion constants name the
 * bits read by isEnabled, equals and hashCode compare byte arrays by content, and compareTo orders
 * by name, then index.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature
import java.io.Serializable
import java.util.UUID

data class ScheduleItem(
    val index: Int = -1,
    val name: String = "",
    val days: Byte = 0,
    val hours: Byte = 0,
    val minutes: Byte = 0,
    val program: ByteArray? = null,
    val controlValues: Map<DeviceFeature, Double> = mapOf(),
    val deleted: Boolean = false,
    val mapId: Long? = null,
    val staticRooms: List<ScheduleMapRoom>? = null,
    val dynamicRoomIds: List<Int> = listOf(),
    val userUUID: UUID? = null,
    val userId: Int? = null,
): Serializable, Comparable<ScheduleItem> {
    /**
     * Monday to Sunday take bits 0 to 6, so everyDayBit 127 covers all seven days, and Monday plus
     * Friday gives days 17.
     */
    companion object {
        const val onceBit: Int = 0
        const val everyDayBit: Int = 127
        const val mondayBit: Int = 1
        const val tuesdayBit: Int = 2
        const val wednesdayBit: Int = 4
        const val thursdayBit: Int = 8
        const val fridayBit: Int = 16
        const val saturdayBit: Int = 32
        const val sundayBit: Int = 64
        const val enabledBit: Int = 128
        /**
         * Inverting this mask keeps bit 7 and the sign-extended upper bits, so days 0x81 (Monday,
         * enabled) reads as byte -127, leaves 0x80 after narrowing, and isEnabled is true.
         */
        const val maskIgnoreEnable: Int = 127
    }

    /**
     * If either name is empty, only index decides; otherwise name sorts first and index breaks
     * ties, so ("A", 5) precedes ("B", 1) but ("", 3) follows it.
     */
    override fun compareTo(other: ScheduleItem) : Int {
        if (name.isEmpty()) {
            return index.compareTo(other.index)
        }
        if (other.name.isEmpty()) {
            return index.compareTo(other.index)
        }

        val comparedName = name.compareTo(other.name)
        if (comparedName == 0) {
            return index.compareTo(other.index)
        } else {
            return comparedName
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ScheduleItem

        if (index != other.index) return false
        if (days != other.days) return false
        if (hours != other.hours) return false
        if (minutes != other.minutes) return false
        if (deleted != other.deleted) return false
        if (mapId != other.mapId) return false
        if (userId != other.userId) return false
        if (name != other.name) return false
        // ByteArray equality is by reference, so contents are compared instead, and two null
        // programs count as equal.
        if (!program.contentEquals(other.program)) return false
        if (controlValues != other.controlValues) return false
        if (staticRooms != other.staticRooms) return false
        if (dynamicRoomIds != other.dynamicRoomIds) return false
        if (userUUID != other.userUUID) return false

        return isEnabled == other.isEnabled
    }

    override fun hashCode(): Int {
        var result = index
        result = 31 * result + days
        result = 31 * result + hours
        result = 31 * result + minutes
        result = 31 * result + deleted.hashCode()
        result = 31 * result + (mapId?.hashCode() ?: 0)
        result = 31 * result + (userId ?: 0)
        result = 31 * result + name.hashCode()
        // contentHashCode matches the contentEquals check in equals, and null fields add 0.
        result = 31 * result + (program?.contentHashCode() ?: 0)
        result = 31 * result + controlValues.hashCode()
        result = 31 * result + (staticRooms?.hashCode() ?: 0)
        result = 31 * result + dynamicRoomIds.hashCode()
        result = 31 * result + (userUUID?.hashCode() ?: 0)
        result = 31 * result + isEnabled.hashCode()
        return result
    }

    // The highest bit of days marks the schedule as enabled
    val isEnabled: Boolean
        get() = (days.toInt() and maskIgnoreEnable.inv()).toByte() != 0.toByte()
}
