/*
 * Holds a label, an optional color and a no-argument callback for one dialog action.
 */
package com.ixleto.iot.presentation.dialogs

import androidx.compose.ui.graphics.Color

data class DialogAction(
    val text: String,
    val color: Color? = null,
    val action: () -> Unit
)
