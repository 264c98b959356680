/*
 * Decodes a history page from JSON and maps it to DeviceHistory, dropping entries
 * HistoryItem.fromJson returns null for; a missing data list becomes empty.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class DeviceHistoryDto(
    val nextPageToken: Long? = null,
    val data: List<JsonObject>? = null
) {
    fun toDomain(mac: String): DeviceHistory {
        return DeviceHistory(
            nextPageToken = nextPageToken,
            data = data?.mapNotNull { HistoryItem.fromJson(it, mac) } ?: emptyList()
        )
    }
}
