package com.gardaria.core.domain.voice.entity

import kotlinx.serialization.Serializable

/** Параметры голосового действия: текст и признак звука. */
@Serializable
data class VoiceActionParams(
    val text: String,
    val sound: Boolean
)
