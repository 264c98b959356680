/*
 * Bundles a text, an optional color (null by default) and a no-argument callback.
 */
package com.gardaria.core.presentation.dialogs

import androidx.compose.ui.graphics.Color

data class DialogAction(
    val text: String,
    val color: Color? = null,
    val action: () -> Unit,
)
