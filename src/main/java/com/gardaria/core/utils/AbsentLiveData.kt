package com.gardaria.core.utils

import androidx.lifecycle.K

/**
 * A LiveData class that has `null` value.
 */
class AbsentLiveData<T> private constructor() : K<T>() {
    init {
        postValue(null)
    }

    companion object {
        /**
         * Each call builds a new instance; the private constructor leaves this as the only way to
         * get one.
         */
        fun <T> create(): K<T> {
            return AbsentLiveData()
        }
    }
}
