/*
 * Draws the default Material Refresh vector as a Compose icon with no content description, so it
 * is treated as decorative.
 */
package com.ixleto.iot.presentation.recipes.categories

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable

object RefreshIcon {
    @Composable
    fun content() {
        Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
    }
}
