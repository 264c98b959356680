/*
 * Attaches one lifecycle observer while the composable stays in composition and detaches it on
 * dispose. Every event other than create and destroy is ignored.
 */
package com.gardaria.transport.firmware.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Calls onCreate and onDestroy when the lifecycle owner is created and destroyed.
 */
@Composable
fun LifecycleHandler(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onCreate: (() -> Unit)? = null,
    onDestroy: (() -> Unit)? = null,
) {
    // The observer reads these holders, so new lambdas from recomposition take effect without
    // registering the observer again.
    val currentOnCreate = rememberUpdatedState(onCreate)
    val currentOnDestroy = rememberUpdatedState(onDestroy)

    // Keyed on the owner: a different owner disposes the old observer and registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> currentOnCreate.value?.invoke()
                Lifecycle.Event.ON_DESTROY -> currentOnDestroy.value?.invoke()
                else -> Unit
            }
        }
        // An observer added after creation still receives the missed ON_CREATE, so onCreate fires
        // here too.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
