/*
 * Room entity for one reading of one device, built from a JSON object by fromJson. The timestamp
 * and user keys become typed columns, and every other key goes into the values map through
 * parseJsonElement.
 */
package com.gardaria.core.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import java.util.UUID

/**
 * The composite key allows only one row per mac and timestamp pair.
 */
@Entity(
    tableName = HistoryItem.TABLE_NAME,
    primaryKeys = [
        HistoryItem.COLUMN_TIMESTAMP,
        HistoryItem.COLUMN_MAC
    ]
)
data class HistoryItem(
    @ColumnInfo(name = COLUMN_TIMESTAMP)
    val timestamp: Long,
    @ColumnInfo(name = COLUMN_MAC)
    val mac: String,
    @ColumnInfo(name = COLUMN_UUID)
    val user: UUID?,
    @ColumnInfo(name = COLUMN_VALUES)
    val values: Map<String, Any>
) {
    companion object {

        const val TABLE_NAME = "HistoryItems"
        const val COLUMN_MAC = "mac"
        const val COLUMN_TIMESTAMP = "timestamp"
        const val COLUMN_VALUES = "values"
        const val COLUMN_UUID = "user"

        fun fromJson(json: JsonObject, mac: String): HistoryItem? {
            // A missing or non-numeric timestamp rejects the whole item.
            val timestamp = json["timestamp"]?.jsonPrimitive?.longOrNull ?: return null
            // A JSON null or an unparsable UUID leaves user null instead of rejecting the item.
            val user = json["user"]?.jsonPrimitive?.contentOrNull?.let {
                try {
                    UUID.fromString(it)
                } catch (e: Exception) {
                    null
                }
            }
            // A nested object or array value makes jsonPrimitive throw, and that exception escapes
            // fromJson.
            val map = json.entries
                .mapNotNull { entity ->
                    return@mapNotNull if (entity.key == "user" || entity.key == "timestamp") null
                    else entity.key to entity.value.parseJsonElement()
                }
                .toMap()
            // The timestamp is scaled by 1000, so 1_700 is stored as 1_700_000.
            return HistoryItem(
                timestamp = timestamp * 1000,
                mac = mac,
                user = user,
                values = map
            )
        }
    }

}
