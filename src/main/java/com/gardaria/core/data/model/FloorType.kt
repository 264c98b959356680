/*
 * Maps a room floor type between its stored short code, a case-insensitive name and a localized
 * label.
 */
package com.gardaria.core.data.model

import android.content.Context
import com.gardaria.core.R

enum class FloorType(val value: Short) {
    Default(0),
    Cement(1),
    Tile(2),
    Wood(3);

    fun getLocalizeFloorTypeName(context: Context): String {
        return when (this) {
            Default -> context.getString(R.string.map_room_floor_type_default)
            Cement -> context.getString(R.string.map_room_floor_type_cement)
            Tile -> context.getString(R.string.map_room_floor_type_tile)
            Wood -> context.getString(R.string.map_room_floor_type_wood)
        }
    }

    companion object {
        /**
         * Any code not matching Cement, Tile or Wood, such as 7 or a negative value, falls back to
         * Default.
         */
        fun fromValue(value: Short): FloorType {
            return when (value) {
                Cement.value -> Cement
                Tile.value -> Tile
                Wood.value -> Wood
                else -> Default
            }
        }

        /**
         * Matching ignores case, so "TILE" and "tile" both give Tile, while unknown text gives
         * Default.
         */
        fun fromString(str: String): FloorType {
            return when (str.lowercase()) {
                "Cement".lowercase() -> Cement
                "Tile".lowercase() -> Tile
                "Wood".lowercase() -> Wood
                else -> Default
            }
        }
    }
}
