/*
 * Reads and writes UserDeviceRoom as JSON through the map form of that class. An object goes
 * through fromMap, and a bare primitive becomes a room with that name, zero points and color 1.
 * Arrays are rejected. Encoding converts the output of toMap into a JsonObject.
 */
package com.gardaria.core.domain.profile.mapLocation

import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.ext.getToStringAnyMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class UserDeviceRoomSerializer : KSerializer<UserDeviceRoom> {

    /**
     * The descriptor matches the object shape that serialize writes.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun deserialize(decoder: Decoder): UserDeviceRoom {
        // Decoding a generic JsonElement lets the input shape choose the branch, so this
        // serializer needs a JSON decoder.
        val jsonElement = decoder.decodeSerializableValue(JsonElement.serializer())
        return when (jsonElement) {
            is JsonObject -> {
                UserDeviceRoom.fromMap(jsonElement.getToStringAnyMap())
            }

            is JsonPrimitive -> {
                // A primitive "Hall" gives UserDeviceRoom("Hall", (0, 0), (0, 0), 1), the same
                // defaults fromMap uses for unusable points.
                UserDeviceRoom(
                    jsonElement.content,
                    Pair<Short, Short>(0, 0),
                    Pair<Short, Short>(0, 0),
                    1,
                )
            }

            else -> {
                throw SerializationException("Unexpected JSON element type")
            }
        }
    }

    override fun serialize(encoder: Encoder, value: UserDeviceRoom) {
        val data = value.toMap().getToJsonElement()
        // The cast relies on the map from toMap converting to a JsonObject.
        encoder.encodeSerializableValue(JsonObject.serializer(), data as JsonObject)
    }


}
