package com.gardaria.core.data.dataStore.entities;

import Id.j_2;

import kotlin.coroutines.c_2;

public interface DataStoreEntity<T> {
    /**
     * Takes a continuation, so it is a suspending write.
     */
    Object editValue(T t, c_2 continuation);

    String getKey();

    T getValue();

    j_2 getValueFlow();
}
