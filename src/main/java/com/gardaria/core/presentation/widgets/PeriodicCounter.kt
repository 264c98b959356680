/*
 * Calls onTick with 1, 2, 3, … once every interval milliseconds while the lifecycle owner is
 * resumed. rememberUpdatedState lets the running loop call the newest lambda without restarting. A
 * new interval restarts the effect.
 */
package com.gardaria.core.presentation.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay

@Composable
fun PeriodicCounter(onTick: (Int) -> Unit, interval: Long = 500) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentOnTick by rememberUpdatedState(onTick)

    LaunchedEffect(interval) {
        // Tick only while the owner is resumed.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // repeatOnLifecycle cancels this block when the owner leaves RESUMED and runs it again
            // on resume, so each resume counts again from 1.
            var count = 0
            while (true) {
                delay(interval)
                currentOnTick(++count)
            }
        }
    }
}
