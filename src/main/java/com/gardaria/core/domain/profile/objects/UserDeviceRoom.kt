/*
 * Holds a named room as two points and an optional colour name, and converts it to and from a
 * loose string-keyed map. fromMap reads leniently, falling back to empty strings and origin
 * points. toMap writes the points only when isValid finds a non-origin point. RoomSerializer sends
 * kotlinx JSON through these two map methods, so the JSON form and the map form are the same.
 */
package com.gardaria.core.domain.profile.objects


import com.gardaria.core.presentation.map.utils.x
import com.gardaria.core.presentation.map.utils.y

import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.ext.getToStringAnyMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

@Serializable(with = UserDeviceRoom.RoomSerializer::class)
data class UserDeviceRoom(val name: String,
                          val point1: Pair<Short, Short>,
                          val point2: Pair<Short, Short>,
                          val color: String?) : java.io.Serializable {
    companion object {
        private fun parsePoint(value: Any?): Pair<Short, Short>? {
            // Only a two-element list of numbers is accepted, and anything else gives null.
            // toShort truncates, so an Int of 70000 becomes 4464.
            val pointEntry = value as? List<*> ?: return null
            if (pointEntry.size != 2 || pointEntry.any { it !is Number }) return null
            // The any check above guarantees both casts succeed.
            return Pair<Short, Short>((pointEntry[0] as? Number)!!.toShort(), (pointEntry[1] as? Number)!!.toShort())
        }

        fun fromMap(map: Map<String, Any?>): UserDeviceRoom {
            val name = map["name"] as? String ?: ""
            // A missing colour becomes an empty string, so rooms built here never have a null
            // color.
            val colorName = map["colorName"] as? String ?: ""
            val point1 = parsePoint(map["point1"])
            val point2 = parsePoint(map["point2"])
            // The points are kept only together. If either fails to parse, both fall back to the
            // origin and isValid returns false.
            if (point1 != null && point2 != null) {
                return UserDeviceRoom(name, point1, point2, colorName)
            }
            return UserDeviceRoom(name, Pair<Short, Short>(0, 0), Pair<Short, Short>(0, 0), colorName)
        }
    }

    /**
     * Whether at least one of the room's points is not at the origin
     * @return true if the room has point data
     */
    fun isValid(): Boolean {
        // One real point is enough, so a room with its other point at the origin still counts as
        // valid.
        return (point1 != Pair<Short, Short>(0, 0)) || (point2 != Pair<Short, Short>(0, 0))
    }

    /**
     * Serialize room to map
     * @return serialized room as a map
     */
    fun toMap(): Map<String, Any> {
        val result = HashMap<String, Any>()
        result["name"] = name
        result["colorName"] = color ?: ""
        // Invalid rooms leave out the point keys, which fromMap reads back as origin points.
        if (isValid()) {
            result["point1"] = listOf(point1.x, point1.y)
            result["point2"] = listOf(point2.x, point2.y)
        }
        return result
    }

    /**
     * Reads and writes the form of fromMap and toMap, with the points as two-element lists.
     */
    object RoomSerializer : KSerializer<UserDeviceRoom> {
        override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

        override fun deserialize(decoder: Decoder): UserDeviceRoom =
            UserDeviceRoom.fromMap(decoder.decodeSerializableValue(JsonObject.serializer()).getToStringAnyMap())

        override fun serialize(encoder: Encoder, value: UserDeviceRoom) =
            encoder.encodeSerializableValue(JsonObject.serializer(), value.toMap().getToJsonElement() as JsonObject)
    }
}
