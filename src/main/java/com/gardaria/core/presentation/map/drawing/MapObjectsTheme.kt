/*
 * Five map-object color themes convert to and from the numbers 1 to 5, so toNumber and fromValue
 * round-trip.
 */
package com.gardaria.core.presentation.map.drawing

enum class MapObjectsTheme {
    COLOR_1,
    COLOR_2,
    COLOR_3,
    COLOR_4,
    COLOR_5
    ;

    fun toNumber(): Int {
        return when (this) {
            COLOR_1 -> 1
            COLOR_2 -> 2
            COLOR_3 -> 3
            COLOR_4 -> 4
            COLOR_5 -> 5
        }
    }

    companion object {
        /**
         * Returns null for null or for any number outside 1 to 5.
         */
        fun fromValue(scheme: Int?): MapObjectsTheme? {
            return when (scheme) {
                1 -> COLOR_1
                2 -> COLOR_2
                3 -> COLOR_3
                4 -> COLOR_4
                5 -> COLOR_5
                else -> null
            }
        }
    }
}
