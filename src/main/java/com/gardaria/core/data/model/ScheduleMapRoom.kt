/*
 * Pairs a room payload with a repeat count; equals and hashCode are overridden because a data
 * class compares ByteArray fields by reference, so program is compared by content here.
 */
package com.gardaria.core.data.model

import java.io.Serializable

data class ScheduleMapRoom(
    val program: ByteArray,
    val repeats: Int
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ScheduleMapRoom

        if (!program.contentEquals(other.program)) return false
        if (repeats != other.repeats) return false

        return true
    }

    override fun hashCode(): Int {
        var result = program.contentHashCode()
        result = 31 * result + repeats
        return result
    }
}
