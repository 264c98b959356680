package com.gardaria.core.data.dataStore.entities

import kotlinx.coroutines.flow.Flow

interface DataStoreEntity<T> {
    /**
     * A suspending write.
     */
    suspend fun editValue(value: T)

    val key: String

    val value: T

    val valueFlow: Flow<T>
}
