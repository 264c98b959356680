/*
 * Two room types, each tied to a byte code, with a lookup from a byte back to its type.
 */
package com.gardaria.core.domain.device.map

enum class CleanerRoomsType(val byte: Byte) {
    Static(0),
    Dynamic(1);

    companion object {
        /**
         * Returns null for any byte other than 0 or 1, so callers must handle unknown codes.
         */
        fun fromValue(value: Byte): CleanerRoomsType? =
            when (value) {
                Static.byte -> Static
                Dynamic.byte -> Dynamic
                else -> null
            }
    }
}
