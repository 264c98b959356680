package com.gardaria.core.utils

import androidx.lifecycle.LiveData

/**
 * A LiveData class that has `null` value.
 */
class AbsentLiveData<T> private constructor() : LiveData<T>() {
    init {
        postValue(null)
    }

    companion object {
        /**
         * Each call builds a new instance; the private constructor leaves this as the only way to
         * get one.
         */
        fun <T> create(): LiveData<T> {
            return AbsentLiveData()
        }
    }
}
