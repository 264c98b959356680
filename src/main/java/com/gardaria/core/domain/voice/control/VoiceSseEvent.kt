/*
 * Turns named server-sent events from a voice dialog into typed, immutable event objects.
 * parseEventOrNull matches the event name against fixed names first, then tries it as an audio
 * type. It returns null when an action or audio type cannot be resolved. Every event carries the
 * dialog id, the recording device and an optional timestamp. When the recording device is null,
 * isApp is true.
 */
package com.gardaria.core.domain.voice.control

import android.util.Base64
import com.gardaria.core.data.model.VoiceActionType
import com.gardaria.transport.core.models.MacAddress

sealed class VoiceSseEvent() {
    abstract val dialogId: String
    /**
     * Null marks an event that did not come from a device, and isApp reads only this field.
     */
    abstract val recDevice: MacAddress?

    val isApp get() = recDevice == null

    /**
     * Nullable because the parser passes through whatever timestamp the caller has, including
     * none.
     */
    abstract val timestamp: Long?

    companion object {
        // Every branch except audio trims surrounding whitespace from data before storing it.
        // Audio data goes to the decoder untrimmed. Names are matched exactly and
        // case-sensitively, so "Text" falls through to the audio lookup.
        fun parseEventOrNull(
            dialogId: String,
            recDevice: MacAddress?,
            event: String,
            data: String,
            timestamp: Long?
        ): VoiceSseEvent? {
            return when (event) {
                "action" -> {
                    val action = try {
                        // valueOf needs the exact enum constant name. The catch turns an unknown
                        // or differently cased value into null instead of an exception.
                        VoiceActionType.valueOf(data.trim())
                    }catch (e : Exception){ null}

                    // This returns null from parseEventOrNull itself, so an unrecognised action
                    // produces no event at all.
                    val actionNotNull = action ?: return null
                    Action(
                        dialogId = dialogId,
                        actionType = actionNotNull,
                        timestamp = timestamp,
                        recDevice = recDevice,
                    )
                }
                "device" -> {
                    // The MAC is kept as the trimmed raw string and not converted to MacAddress.
                    Device(
                        dialogId = dialogId,
                        mac = data.trim(),
                        recDevice = recDevice,
                        timestamp = timestamp
                    )
                }
                "finish" ->{
                    // Finish and start carry no payload, so data is ignored.
                    RequestFinish(
                        dialogId = dialogId,
                        recDevice = recDevice,
                        timestamp = timestamp
                    )
                }
                "text" -> {
                    Text(
                        dialogId = dialogId,
                        text = data.trim(),
                        recDevice = recDevice,
                        timestamp = timestamp
                    )
                }
                "debug" -> {
                    Debug(
                        dialogId = dialogId,
                        text = data.trim(),
                        recDevice = recDevice,
                        timestamp = timestamp
                    )
                }
                "error" -> {
                    Error(
                        dialogId = dialogId,
                        message = data.trim(),
                        recDevice = recDevice,
                        timestamp = timestamp
                    )
                }
                "start" -> {
                    RequestStart(
                        dialogId = dialogId,
                        recDevice = recDevice,
                        timestamp = timestamp
                    )
                }
                "recognition"->{
                    Recognition(
                        dialogId = dialogId,
                        text = data.trim(),
                        recDevice = recDevice,
                        timestamp = timestamp
                    )
                }
                else -> {
                    // Any name not matched above reaches this branch. If it is not an audio type
                    // either, the event is dropped as null.
                    val audType = AudioType.fromStringOrNull(event)
                    val audTypeNotNull = audType ?: return null
                    // The decode is outside any try, so a malformed Base64 payload throws out of
                    // parseEventOrNull rather than yielding null.
                    val bytes = Base64.decode(data, Base64.NO_WRAP)
                    Audio(
                        dialogId = dialogId,
                        audioType = audTypeNotNull,
                        data = bytes,
                        timestamp = timestamp,
                        recDevice = recDevice
                    )
                }
            }
        }
    }

    data class Device(
        override val dialogId: String,
        override val recDevice: MacAddress?,
        val mac: String,

        override val timestamp: Long?
    ) : VoiceSseEvent()
    data class Text(
        override val dialogId: String,
        override val recDevice: MacAddress?,
        val text: String,

        override val timestamp: Long?
    ) : VoiceSseEvent()
    data class Recognition(
        override val dialogId: String,
        override val recDevice: MacAddress?,
        val text: String,

        override val timestamp: Long?
    ) : VoiceSseEvent()
    data class Action(
        override val dialogId: String,
        override val recDevice: MacAddress?,
        val actionType: VoiceActionType,

        override val timestamp: Long?
    ) : VoiceSseEvent()
    data class RequestStart(
        override val dialogId: String,
        override val recDevice: MacAddress?,

        override val timestamp: Long?
    ) : VoiceSseEvent()
    data class RequestFinish(
        override val dialogId: String,
        override val recDevice: MacAddress?,
        override val timestamp: Long?
    ) : VoiceSseEvent()
    data class Debug(
        override val dialogId: String,
        override val recDevice: MacAddress?,
        val text: String,
        override val timestamp: Long?
    ) : VoiceSseEvent()
    /**
     * This is the only subtype with a default timestamp, so it can be built without one.
     */
    data class Error(
        override val dialogId: String,
        override val recDevice: MacAddress?,
        val message: String,
        override val timestamp: Long? = null
    ) : VoiceSseEvent()
    /**
     * duration is derived from the byte count. For example, 32000 bytes gives 32000 × 2 / 16000 ×
     * 1000 = 4000 ms.
     */
    data class Audio(
        override val dialogId: String,
        override val recDevice: MacAddress?,
        val audioType: AudioType,
        val data: ByteArray,

        override val timestamp: Long?
    ) : VoiceSseEvent() {

        // length in milliseconds, based on a 16 kHz rate
        val duration get() = (data.size * 2.0 / 16000.0) * 1_000.0

        // Equality checks only audioType and the byte contents. Two chunks with identical audio
        // from different dialogs, devices or times therefore compare equal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Audio) return false

            if (audioType != other.audioType) return false
            if (!data.contentEquals(other.data)) return false

            return true
        }

        // Built from the same two fields as equals, using the content hash of the array, so equal
        // chunks hash alike.
        override fun hashCode(): Int {
            var result = audioType.hashCode()
            result = 31 * result + data.contentHashCode()
            return result
        }


    }
}
