/*
 * Room entity holding one row per Wi-Fi network. name is the primary key, so storing the same name
 * again addresses the same row, and key sits in its own column.
 */
package com.gardaria.core.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ConfiguredWifi.TABLE_NAME)
data class ConfiguredWifi(@PrimaryKey @ColumnInfo(name = COLUMN_NAME) val name: String,
                          @ColumnInfo(name = COLUMN_KEY) val key: String) {
    companion object {
        const val TABLE_NAME = "ConfiguredWifi"
        const val COLUMN_NAME = "name"
        const val COLUMN_KEY = "key"

    }
}
