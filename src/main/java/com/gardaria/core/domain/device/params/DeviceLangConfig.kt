/*
 * Converts a map of voice configurations, keyed by string, to and from plain nested maps, and
 * looks up a voice's display title for a device. toMap stores each voice's own map under "voices",
 * and fromMap reads them back the same way.
 */
package com.gardaria.core.domain.device.params

import com.gardaria.core.data.model.Device
import com.gardaria.core.utils.DeviceUtils
import kotlinx.serialization.Serializable

@Serializable
data class DeviceLangConfig(
    val voices: Map<String, LangVoiceConfig>
) : java.io.Serializable {
    fun toMap(): Map<String, Any> {
        return mapOf(
            "voices" to voices.mapValues { (_, ds) -> ds.toMap() }
        )
    }

    companion object {
        fun fromMap(map: Map<String, Any>): DeviceLangConfig {
            val voicesAny = map["voices"]
            // If any entry has a non-String key or a non-map value, the whole voices map becomes
            // empty, not just that entry.
            val voices: Map<String, LangVoiceConfig> = (voicesAny as? Map<*, *>)
                ?.takeIf { it.entries.all { (k, v) -> k is String && v is Map<*, *> } }
                ?.entries
                ?.associate { (k, v) ->
                    (k as String) to LangVoiceConfig.fromMap(v as Map<String, Any>)
                }
                ?: emptyMap()

            return DeviceLangConfig(
                voices = voices
            )
        }
    }
}

fun LangVoiceConfig.localizedTitle(device: Device?): String? {
    // Returns null without a lookup when no title message id is set.
    val titleMessageId = titleMessageId ?: return null
    return DeviceUtils.getDeviceMessageString(device, titleMessageId)
}
