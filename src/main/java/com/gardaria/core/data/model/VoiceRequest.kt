/*
 * Serializable payload of text, chat id and flags, where chatId and audioType are written under
 * snake_case keys when encoded.
 */
package com.gardaria.core.data.model

import com.gardaria.core.domain.voice.control.AudioType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VoiceRequest(
    val synth: Boolean,
    @SerialName("chat_id")
    val chatId: String,
    val text: String,
    val mac: String? = null,
    val debug: Boolean,
    @SerialName("audio_type")
    val audioType: AudioType? = null
)
