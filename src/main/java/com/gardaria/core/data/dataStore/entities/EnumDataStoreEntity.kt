package com.gardaria.core.data.dataStore.entities

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * Stores an enum constant by name under keyName. A missing or unknown name gives initialValue.
 */
class EnumDataStoreEntity<T : Enum<T>>(
    val initialValue: T,
    val keyName: String,
    private val dataStore: DataStore<Preferences>,
    private val enumClass: List<T>,
) : DataStoreEntity<T> {

    override suspend fun editValue(value: T) {
        dataStore.edit { preferences ->
            preferences[stringPreferencesKey(keyName)] = value.name
        }
    }

    override val valueFlow: Flow<T>
        get() = dataStore.data.map { preferences ->
            val name = preferences[stringPreferencesKey(keyName)]
            enumClass.firstOrNull { it.name == name } ?: initialValue
        }

    override val key: String
        get() = keyName

    override val value: T
        get() = runBlocking {
            valueFlow.first()
        }
}
