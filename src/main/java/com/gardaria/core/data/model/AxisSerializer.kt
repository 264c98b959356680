/*
 * Plugs Axis into kotlinx.serialization by routing through its map form. Decoding turns a JSON
 * object into a map for Axis.fromMap, and encoding turns the result of toMap back into a JSON
 * element.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getToJsonElement
import com.gardaria.core.ext.getToStringAnyMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject

object AxisSerializer : KSerializer<Axis> {

	override val descriptor: SerialDescriptor =
		buildClassSerialDescriptor("Axis")

	override fun deserialize(decoder: Decoder): Axis {
		// These casts mean it works only with the Json format, and any other decoder, or a decoded
		// element that is not an object, fails with ClassCastException.
		val jsonDecoder = decoder as JsonDecoder
		val jsonObject = jsonDecoder.decodeJsonElement() as JsonObject

		return Axis.fromMap(jsonObject.getToStringAnyMap())
	}

	override fun serialize(encoder: Encoder, value: Axis) {
		val jsonEncoder = encoder as JsonEncoder
		val jsonObject = value.toMap().getToJsonElement()
		jsonEncoder.encodeJsonElement(jsonObject)
	}
}
