/*
 * Holds a named cleaner map with its type and rooms keyed by number, and converts it to and from a
 * loosely typed string map. UserDeviceMapSerializer sends JSON objects through fromMap and writes
 * the output of toMap. Inside that map the rooms travel as JSON, decoded and encoded with
 * jsonDecoder.
 */
package com.gardaria.core.domain.profile.mapLocation

import com.gardaria.core.domain.device.map.CleanerRoomsType
import com.gardaria.core.ext.getToJsonElement
import com.gardaria.transport.core.utils.jsonDecoder
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

@Serializable(UserDeviceMapSerializer::class)
data class UserDeviceMap(
    val name: String,
    val type: CleanerRoomsType,
    //Map<br number, Room info>
    val rooms: Map<Long, UserDeviceRoom>
) : java.io.Serializable {
    companion object {
        fun empty(type: CleanerRoomsType) = UserDeviceMap(
            "", type, emptyMap(),
        )

        //TODO Пересмотреть это решение
        fun fromMap(map: Map<String, Any?>): UserDeviceMap {
            val name = (map["name"] as? String) ?: ""
            // A missing, non-string or unknown type name makes valueOf throw. The exception
            // becomes null and falls back to Static, so "Dynamic" is kept but "dynamic" becomes
            // Static.
            val type = try {
                CleanerRoomsType.valueOf((map["type"] as? String) ?: "")
            } catch (e: Exception) {
                null
            } ?: CleanerRoomsType.Static
            // Rooms are re-encoded to a JSON string so jsonDecoder can parse each key as a Long
            // and each value through the room serializer.
            val profileJson = Json.encodeToString(
                JsonObject.serializer(), (map["rooms"] as Map<*, *>).getToJsonElement() as JsonObject
            )
            val rooms: Map<Long, UserDeviceRoom> =
                jsonDecoder.decodeFromString(profileJson)

            return UserDeviceMap(name, type, rooms)
        }
    }

    /**
     * The type is written as its enum name, which fromMap reads back with valueOf.
     */
    fun toMap(): Map<String, Any?> {
        return hashMapOf(
            "name" to name,
            "type" to type.name,
            "rooms" to jsonDecoder.encodeToJsonElement(rooms)
        )
    }
}
