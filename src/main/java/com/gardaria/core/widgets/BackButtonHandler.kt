/*
 * Routes system back presses to onBack while this composable is in the composition, registering
 * one callback with the activity's back dispatcher and keeping its enabled flag in step with the
 * parameter.
 */
package com.gardaria.core.widgets

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun BackButtonHandler(
    enabled: Boolean = true,
    onBack: () -> Unit
) {
    // Keeps the callback pointing at the latest onBack without recreating it
    val currentOnBack by rememberUpdatedState(onBack)

    val backCallback = remember {
        object : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                currentOnBack()
            }
        }
    }

    // Runs after each successful recomposition, so the remembered callback follows later values of
    // enabled.
    SideEffect {
        backCallback.isEnabled = enabled
    }

    val backDispatcher = checkNotNull(LocalOnBackPressedDispatcherOwner.current) {
        "No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner"
    }.onBackPressedDispatcher

    val lifecycleOwner = LocalLifecycleOwner.current


    // Registering with the lifecycle owner makes the dispatcher treat the callback as active only
    // while that lifecycle is started; a new owner or dispatcher removes the callback and adds it
    // again.
    DisposableEffect(lifecycleOwner, backDispatcher) {
        backDispatcher.addCallback(lifecycleOwner, backCallback)

        onDispose {
            backCallback.remove()
        }
    }
}
