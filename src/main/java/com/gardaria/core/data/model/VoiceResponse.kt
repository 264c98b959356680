/*
 * Builds a VoiceResponse from one JSON object. VoiceResponseSerializer passes the parsed object to
 * fromJson, which reads each key on its own and falls back to empty text, false or null. Audio
 * arrives as Base64 text and is kept as bytes, so equals and hashCode compare array contents.
 */
package com.gardaria.core.data.model

import android.util.Base64
import com.gardaria.core.ext.getFilterNull
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable(with = VoiceResponseSerializer::class)
data class VoiceResponse(
    val text: String = "",
    val isEnd: Boolean = false,
    val audio: ByteArray? = null,
    val selectedDevice: String? = null,
    val action: VoiceAction? = null,
) {
    /**
     * Generated data-class equality would compare the audio array by reference; this compares its
     * bytes, so two responses decoded from identical JSON are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoiceResponse) return false

        if (text != other.text) return false
        if (isEnd != other.isEnd) return false
        if (audio != null) {
            if (other.audio == null) return false
            if (!audio.contentEquals(other.audio)) return false
        } else if (other.audio != null) return false
        if (selectedDevice != other.selectedDevice) return false
        if (action != other.action) return false

        return true
    }

    /**
     * Hashes audio by content to stay consistent with equals, so equal objects always get equal
     * hash codes.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + isEnd.hashCode()
        result = 31 * result + (audio?.contentHashCode() ?: 0)
        result = 31 * result + (selectedDevice?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    companion object {
        fun fromJson(json: JsonObject): VoiceResponse {
            // jsonPrimitive throws if a key holds an object or array; contentOrNull and
            // booleanOrNull give null for JSON null, and booleanOrNull also gives null for text
            // other than true or false.
            val text = json.getFilterNull("text")?.jsonPrimitive?.contentOrNull
            val isEnd = json.getFilterNull("isEnd")?.jsonPrimitive?.booleanOrNull
            val selectedDevice = json.getFilterNull("selectedDevice")?.jsonPrimitive?.contentOrNull
            val audioBase64 = json.getFilterNull("audio")?.jsonPrimitive?.contentOrNull
            // Base64.decode throws IllegalArgumentException on malformed input, and nothing here
            // catches it, so the whole parse fails.
            val audio = audioBase64?.let { Base64.decode(it, Base64.NO_WRAP) }

            val actionJson = json.getFilterNull("action")?.jsonObject
            var action: VoiceAction? = null
            if (actionJson != null) {
                // Only the type name is read from the action object.
                val actionTypeText = actionJson.getFilterNull("type")?.jsonPrimitive?.contentOrNull.orEmpty()
                // valueOf throws for a missing or unknown name; the catch turns that into null, so
                // for example type "Foo" still decodes, with action = null.
                val actionType = try {
                    VoiceActionType.valueOf(actionTypeText)
                } catch (_: Exception) {
                    null
                }
                if (actionType != null) {
                    action = VoiceAction(actionType)
                }
            }

            return VoiceResponse(
                text = text.orEmpty(),
                isEnd = isEnd ?: false,
                selectedDevice = selectedDevice,
                audio = audio,
                action = action,
            )
        }
    }
}
