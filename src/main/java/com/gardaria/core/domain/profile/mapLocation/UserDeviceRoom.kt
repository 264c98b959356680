/*
 * Describes a room by name, two Short coordinate pairs and a color number, and converts it to and
 * from the loosely typed map used by its JSON serializer. fromMap falls back to defaults when
 * fields are missing or malformed. toMap always writes name, color and both points as two-element
 * lists.
 */
package com.gardaria.core.domain.profile.mapLocation

import kotlinx.serialization.Serializable

@Serializable(UserDeviceRoomSerializer::class)
data class UserDeviceRoom(
    val name: String,
    val point1: Pair<Short, Short>,
    val point2: Pair<Short, Short>,
    val color: Int = 1
) : java.io.Serializable {
    companion object {
        /**
         * Maps COLOR_1 to COLOR_5 onto 1 to 5. Any other value, including null, gives null so the
         * caller can fall back.
         */
        private fun toColor(colorName: String?): Int? {
            return when (colorName) {
                "COLOR_1" -> 1
                "COLOR_2" -> 2
                "COLOR_3" -> 3
                "COLOR_4" -> 4
                "COLOR_5" -> 5
                else -> null
            }
        }

        @Suppress("JoinDeclarationAndAssignment")
        fun fromMap(map: Map<String, Any?>): UserDeviceRoom {
            val name = (map["name"] as? String) ?: ""
            // A numeric color wins over colorName, and with neither the color is 1. For example,
            // color 3.7 becomes 3 through toInt, and colorName "COLOR_4" alone gives 4.
            var color =
                (((map["color"] as? Number) ?: toColor(map["colorName"] as? String))?.toInt()) ?: 1

            // A point counts only as a list of exactly two numbers, so [10, "x"] and [1, 2, 3]
            // both give null.
            val point1Array =
                ((map["point1"] as? List<*>)?.takeIf { it.all { v -> v is Number } }
                    ?.takeIf { it.size == 2 })
            // toShort keeps the low 16 bits, so an integer 40000 becomes -25536.
            val point1 = point1Array?.let {
                ((it[0] as Number).toShort() to (it[1] as Number).toShort())
            }
            val point2Array =
                ((map["point2"] as? List<*>)?.takeIf { it.all { v -> v is Number } }
                    ?.takeIf { it.size == 2 })
            val point2 = point2Array?.let {
                ((it[0] as Number).toShort() to (it[1] as Number).toShort())
            }
            // If either point is unusable, both are reset to (0, 0) while name and color are kept.
            if (point1 == null || point2 == null) {
                return UserDeviceRoom(name, Pair<Short, Short>(0, 0), Pair<Short, Short>(0, 0), color)
            }

            return UserDeviceRoom(
                name, point1, point2, color
            )
        }
    }

    /**
     * Points are written as two-element lists, the shape fromMap accepts back.
     */
    fun toMap(): Map<String, Any?> {
        return hashMapOf(
            "name" to name,
            "color" to color,
            "point1" to listOf(point1.first, point1.second),
            "point2" to listOf(point2.first, point2.second)
        )
    }
}
