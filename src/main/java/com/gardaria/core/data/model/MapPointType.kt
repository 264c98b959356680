package com.gardaria.core.data.model

/**
 * 0 - current point,
 * 1 - point detected as an obstacle,
 * 2 - point as cleared before.
 */
enum class MapPointType(val value: Int) {
    Current(0),
    Obstacle(1),
    Cleared(2),
    ;

    companion object {
        /**
         * Throws NoSuchElementException for any value other than 0, 1 or 2.
         */
        fun fromInt(value: Int) = entries.first { it.value == value }
    }
}
