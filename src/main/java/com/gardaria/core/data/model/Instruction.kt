/*
 * Builds an Instruction from a loose JSON object. Known keys become comment, finish, program and
 * device, and each other key that names a DeviceFeature and holds a number becomes an action
 * value. The class names InstructionSerializer as its serializer. fromJson works on a mutable
 * copy, so removeFilterNull can change it while the input json stays as it was.
 */
package com.gardaria.core.data.model

import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.ext.removeFilterNull
import com.gardaria.transport.core.models.DeviceType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable(with = InstructionSerializer::class)
data class Instruction(
    val device: DeviceType? = null,
    val comment: Map<String, String>? = null,
    val finish: Map<String, String>? = null,
    val action: DeviceInstruction? = null
) {
    companion object {
        fun fromJson(json: JsonObject): Instruction {
            val temp = json.toMutableMap()
            val comment =
                temp.removeFilterNull("comment")?.jsonObject?.mapValues { it.value.jsonPrimitive.content }
            val finish =
                temp.removeFilterNull("finish")?.jsonObject?.mapValues { it.value.jsonPrimitive.content }
            // Each array element must be numeric, because jsonPrimitive.double throws on text such
            // as "x".
            val programId =
                temp.removeFilterNull("programId")?.jsonArray?.map { it.jsonPrimitive.double }
            val device =
                temp.removeFilterNull("device")?.jsonObject?.let { obj ->
                    val vendor = obj["vendor"]?.jsonPrimitive?.content
                    // A device is built only when vendor exists and type parses as an Int. For
                    // example, type 3 gives DeviceType(v, 3), while "3.5" or a missing field
                    // leaves device null.
                    vendor?.let { v ->
                        obj["type"]?.jsonPrimitive?.intOrNull?.let { t -> DeviceType(v, t.toShort()) }
                    }
                }
            // Remaining keys that name a device feature and hold a number become feature values
            val action = temp.mapNotNull { (key, value) ->
                val feature = try {
                    // Enum names must match exactly, so an unknown or differently cased key throws
                    // here.
                    DeviceFeature.valueOf(key)
                } catch (_: Exception) {
                    // The caught exception turns into null, and that entry is dropped.
                    null
                } ?: return@mapNotNull null
                // Numeric text counts too: "12" gives 12.0, while "on" is skipped.
                val featureValue = value.jsonPrimitive.doubleOrNull ?: return@mapNotNull null
                feature to featureValue
            }.toMap()
            // action is always created, though its values map may be empty. program is null
            // without programId; otherwise each number is truncated and then narrowed, so 300.7
            // becomes 300 and then byte 44.
            return Instruction(
                device = device,
                comment = comment,
                finish = finish,
                action = DeviceInstruction(
                    program = programId?.map { it.toInt().toByte() }?.toByteArray(),
                    values = action
                )
            )
        }
    }
}
