package com.gardaria.core.presentation.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A composable function that handles lifecycle events.
 * @param lifecycleOwner the lifecycle owner
 * @param onResume the callback function to be executed when the lifecycle owner is resumed
 * @param onPause the callback function to be executed when the lifecycle owner is paused
 * @param onStart the callback function to be executed when the lifecycle owner is started
 * @param onStop the callback function to be executed when the lifecycle owner is stopped
 */
@Composable
fun LifecycleHandler(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onResume: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onStop: (() -> Unit)? = null,
) {
    // The observer reads these holders, so the newest callbacks run without re-registering it on
    // every recomposition.
    val currentOnStart = rememberUpdatedState(onStart)
    val currentOnStop = rememberUpdatedState(onStop)
    val currentOnResume = rememberUpdatedState(onResume)
    val currentOnPause = rememberUpdatedState(onPause)

    // Manage the lifecycle observer
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> currentOnResume.value?.invoke()
                Lifecycle.Event.ON_PAUSE -> currentOnPause.value?.invoke()
                Lifecycle.Event.ON_START -> currentOnStart.value?.invoke()
                Lifecycle.Event.ON_STOP -> currentOnStop.value?.invoke()
                else -> Unit
            }
        }

        // An observer added to a lifecycle already started or resumed is sent the earlier events
        // too, so onStart and onResume can fire right away.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // Removal stops callbacks once this composable leaves the composition.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
