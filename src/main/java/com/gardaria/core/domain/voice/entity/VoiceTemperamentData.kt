/*
 * Holds a serializable map from string keys to VoiceActionParams entries.
 */
package com.gardaria.core.domain.voice.entity

import kotlinx.serialization.Serializable

@Serializable
data class VoiceTemperamentData(
    val notifications: Map<String, VoiceActionParams>
)
