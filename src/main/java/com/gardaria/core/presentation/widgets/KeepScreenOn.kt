package com.gardaria.core.presentation.widgets

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext

/**
 * Keeps the screen on while the composable is in a composition.
 */
@Composable
fun KeepScreenOn() {
    val context = LocalContext.current
    // The window is captured once here, so onDispose clears the flag on the same window it was set
    // on.
    DisposableEffect(Unit) {
        // Find the activity window
        val window = context.findActivity()?.window

        // Keep screen on
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Clear the flag when the composable is removed from the screen
        onDispose {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}

// Helper function to find the activity from context
fun Context.findActivity(): Activity? {
    var context = this
    // This walks down the wrapper chain; if no Activity is found, null is returned and the
    // screen-on flag is never set.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
