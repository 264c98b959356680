/*
 * Serializable wrapper holding one VoiceActionType, encoded as an object with a single type field.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VoiceAction(
    val type: VoiceActionType
)
