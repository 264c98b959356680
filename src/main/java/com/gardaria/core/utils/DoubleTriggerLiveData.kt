/*
 * Combines two LiveData sources into one pair that re-emits whenever either changes, pairing the
 * new value with the other source's current value, which may be null.
 */
package com.gardaria.core.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class DoubleTriggerLiveData<A, B>(
    a: LiveData<A>,
    b: LiveData<B>,
) : MediatorLiveData<Pair<A?, B?>>() {

    init {
        addSource(a) {
            value = Pair(it, b.value)
        }

        addSource(b) {
            value = Pair(a.value, it)
        }
    }
}
