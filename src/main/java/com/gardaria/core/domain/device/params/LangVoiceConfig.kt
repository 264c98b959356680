/*
 * Holds one voice's version, title message id and URL, and converts it to and from a plain map in
 * which the id is stored under "title".
 */
package com.gardaria.core.domain.device.params

import kotlinx.serialization.Serializable

@Serializable
data class LangVoiceConfig(
    val version: Short?,
    val titleMessageId: String?,
    val url: String?
) : java.io.Serializable {
    fun toMap(): Map<String, Any> {
        // Null fields are left out rather than stored as null values.
        return HashMap<String, Any>().apply {
            version?.let { put("version", it.toShort()) }
            titleMessageId?.let { put("title", it) }
            url?.let { put("url", it) }
        }
    }

    companion object {
        /**
         * Missing or wrongly typed entries become null. Any Number version is narrowed to Short,
         * so 70000 becomes 4464.
         */
        fun fromMap(map: Map<String, Any>): LangVoiceConfig {
            return LangVoiceConfig(
                version = (map["version"] as? Number)?.toShort(),
                titleMessageId = map["title"] as? String,
                url = map["url"] as? String,
            )
        }
    }
}
