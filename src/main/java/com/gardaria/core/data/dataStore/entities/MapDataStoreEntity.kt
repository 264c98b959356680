/*
 * Keeps one map in a Preferences DataStore as a single JSON string under keyName. editValue
 * encodes the whole map with serializer, and valueFlow decodes it again on each DataStore
 * emission.
 */
package com.gardaria.core.data.dataStore.entities

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

class MapDataStoreEntity<K, V>(
    initialValue: Map<K, V>,
    val keyName: String,
    private val dataStore: DataStore<Preferences>,
    val serializer: KSerializer<Map<K, V>>,
) : DataStoreEntity<Map<K, V>> {

    private val initialValue = initialValue

    override suspend fun editValue(value: Map<K, V>) {
        dataStore.edit { preferences ->
            val mutablePreferences = preferences
            val jsonString = Json.encodeToString(serializer, value)
            // Each call replaces the whole stored map and does not merge with the old one, so to
            // drop an entry you pass a map without it.
            mutablePreferences.set(stringPreferencesKey(keyName), jsonString)
        }
    }

    override val valueFlow: Flow<Map<K, V>>
        get() {
            return dataStore.data.map { preferences ->
                val jsonString = preferences.get(
                    stringPreferencesKey(keyName)
                )
                // A missing key and an empty string both yield initialValue, so until the first
                // editValue, readers get the constructor's map.
                if (jsonString.isNullOrEmpty()) {
                    initialValue
                } else {
                    // Stored JSON that cannot be decoded yields an empty map
                    try {
                        Json.decodeFromString(serializer, jsonString)
                    } catch (e: Exception) {
                        emptyMap()
                    }
                }
            }
        }

    override val key: String
        get() = keyName

    override val value: Map<K, V>
        get() = runBlocking {
            // Blocks the calling thread until DataStore delivers its current snapshot. Only that
            // first emission is taken, so later edits are not seen through this read.
            valueFlow.first()
        }

}
