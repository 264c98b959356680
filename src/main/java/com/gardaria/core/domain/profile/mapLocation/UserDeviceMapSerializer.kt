/*
 * Reads and writes UserDeviceMap as JSON through the map form of that class. Decoding takes either
 * an object, handled by fromMap, or a bare primitive, taken as only a map name with Dynamic type
 * and no rooms. Arrays are rejected. Encoding turns the output of toMap into a JsonObject.
 */
package com.gardaria.core.domain.profile.mapLocation

import com.gardaria.core.domain.device.map.CleanerRoomsType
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

class UserDeviceMapSerializer : KSerializer<UserDeviceMap> {

    /**
     * The descriptor is taken from JsonObject, matching the object shape that serialize writes.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun deserialize(decoder: Decoder): UserDeviceMap {
        // Decoding to a generic JsonElement first lets the shape of the input pick the branch, and
        // it ties this serializer to the JSON format.
        val jsonElement = decoder.decodeSerializableValue(JsonElement.serializer())
        return when (jsonElement) {
            is JsonObject -> {
                UserDeviceMap.fromMap(jsonElement.getToStringAnyMap())
            }

            is JsonPrimitive -> {
                // A primitive "Kitchen" yields UserDeviceMap("Kitchen", Dynamic, emptyMap()).
                UserDeviceMap(
                    jsonElement.content,
                    CleanerRoomsType.Dynamic,
                    emptyMap(),
                )
            }

            else -> {
                throw SerializationException("Unexpected JSON element type")
            }
        }
    }

    override fun serialize(encoder: Encoder, value: UserDeviceMap) {
        val data = value.toMap().getToJsonElement()
        // The cast relies on the map from toMap converting to a JsonObject.
        encoder.encodeSerializableValue(JsonObject.serializer(), data as JsonObject)
    }
}
