/*
 * Wraps a Material 3 filled button that has theme surface colors, 4dp elevation, a text label and
 * an optional drawable resource icon placed before the label.
 */
package com.gardaria.core.widgets.buttons

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun SurfaceButton(
    modifier: Modifier,
    onClick: () -> Unit,
    text: String,
    horizontalPadding: Dp = 20.dp,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    enabled: Boolean = true,
    iconRes: Int? = null,
) {
    // Only the enabled container color is overridden. When enabled is false, the default disabled
    // colors from buttonColors apply instead.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = containerColor),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 4.dp),
    ) {
        if (iconRes != null) {
            // The icon is a square whose side is horizontalPadding, 20dp by default, and
            // Color.Unspecified keeps the drawable's own colors.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(horizontalPadding).fillMaxHeight(),
                tint = Color.Unspecified
            )
        }
        // The 24dp start padding applies whether or not an icon is shown, so a label without an
        // icon is still indented.
        Text(
            text,
            modifier = Modifier.padding(start = 24.dp),
            color = contentColor
        )
    }
}
