/*
 * Runs a collector on a Flow only while a LifecycleOwner is started: a lifecycle observer launches
 * collection on each start and cancels it on each stop, so every restart begins a fresh
 * collection.
 */
package com.gardaria.core.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class FlowObserver<T>(
    lifecycleOwner: LifecycleOwner,
    val flow: Flow<T>,
    val collector: (t: T) -> Unit
) {
    /**
     * Holds the running collection between start and stop; null before the first start and after
     * each stop.
     */
    private var job: Job? = null

    // Collects the flow only while the owner is started.
    init {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    job = source.lifecycleScope.launch {
                        flow.collect { collector(it) }
                    }
                }
                Lifecycle.Event.ON_STOP -> {
                    job?.cancel()
                    job = null
                }
                else -> {}
            }
        })
    }
}
