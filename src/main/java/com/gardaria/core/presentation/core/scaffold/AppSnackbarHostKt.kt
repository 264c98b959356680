/*
 * Shows each message from the given SnackbarHostState as a square-cornered bar in error colors, so
 * every snackbar through this host looks like an error.
 */
package com.gardaria.core.presentation.core.scaffold

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.RectangleShape

@Composable
fun AppSnackBarHost(snackBarState: SnackbarHostState) {
    // Container and text colors both come from MaterialTheme.colorScheme, read each time the
    // snackbar composes.
    SnackbarHost(snackBarState) {
        Snackbar(
            containerColor = MaterialTheme.colorScheme.errorContainer,
            shape = RectangleShape
        ) {
            // Only the message text is drawn, so any action label in the visuals is not shown.
            Text(it.visuals.message, color = MaterialTheme.colorScheme.error)
        }
    }
}
