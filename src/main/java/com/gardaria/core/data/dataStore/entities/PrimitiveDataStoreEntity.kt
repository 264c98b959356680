/*
 * Stores one primitive value in a Preferences DataStore under keyName, and picks the typed
 * preference key from the runtime class of a value. editValue takes that class from the value
 * being written, while valueFlow takes it from initialValue. Both accept only String, Int,
 * Boolean, Long, Float and Double, and throw IllegalArgumentException for any other class. value
 * reads valueFlow's first emission synchronously.
 */
package com.gardaria.core.data.dataStore.entities

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class PrimitiveDataStoreEntity<T>(
    val initialValue: T,
    val keyName: String,
    private val dataStore: DataStore<Preferences>,
) : DataStoreEntity<T> {

    override suspend fun editValue(value: T) {
        dataStore.edit { preferences ->
            val mutablePreferences = preferences
            // Writes must use the same runtime class as initialValue, because reads look up the
            // key typed by initialValue. For example, an entity with initialValue 0 that is
            // written with 5L stores a Long key, and valueFlow never reads that key, so it keeps
            // emitting 0.
            when (value) {
                is String -> mutablePreferences.set(stringPreferencesKey(keyName), value)
                is Int -> mutablePreferences.set(intPreferencesKey(keyName), value)
                is Boolean -> mutablePreferences.set(booleanPreferencesKey(keyName), value)
                is Long -> mutablePreferences.set(longPreferencesKey(keyName), value)
                is Float -> mutablePreferences.set(floatPreferencesKey(keyName), value)
                is Double -> mutablePreferences.set(doublePreferencesKey(keyName), value)
                else -> throw IllegalArgumentException(
                    " You are trying to get unsupported type of " + value + " of " + this.javaClass.getName() + " with key " + keyName + " "
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override val valueFlow: Flow<T>
        get() {
            return dataStore.data.map { preferences ->
                val data = when (initialValue) {
                    is String -> preferences[stringPreferencesKey(keyName)]
                        ?: initialValue

                    is Int -> preferences[intPreferencesKey(keyName)]
                        ?: initialValue

                    is Boolean -> preferences[booleanPreferencesKey(keyName)]
                        ?: initialValue

                    is Long -> preferences[longPreferencesKey(keyName)]
                        ?: initialValue

                    is Float -> preferences[floatPreferencesKey(keyName)]
                        ?: initialValue

                    is Double -> preferences[doublePreferencesKey(keyName)]
                        ?: initialValue

                    else -> throw IllegalArgumentException(
                        " You are trying to get unsupported type of " + initialValue + " of " + this.javaClass.getName() + " with key " + keyName + " "
                    )
                }
                // The cast is unchecked because T is erased at runtime. Each branch returns either
                // the stored entry or initialValue, and both have initialValue's class.
                data as T
            }
        }

    override val key: String
        get() = keyName

    override val value: T
        get() = runBlocking {
            // Blocks the calling thread until the current preferences snapshot arrives, then maps
            // it through the same branches as valueFlow.
            valueFlow.first()
        }
}
