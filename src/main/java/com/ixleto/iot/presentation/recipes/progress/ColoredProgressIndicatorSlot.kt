/*
 * Shows one icon from the default icon set, with no content description, tinted by Color.i().
 */
package com.ixleto.iot.presentation.recipes.progress

import F.Icons
import G.i_2
import J.Icon
import androidx.compose.runtime.Composable
import f0.Color

@Composable
fun ColoredProgressIndicatorSlot() {
    Icon(
        i_2.a(Icons.Default),
        contentDescription = null,
        tint = Color.i()
    )
}
