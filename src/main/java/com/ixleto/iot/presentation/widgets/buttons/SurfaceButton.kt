/*
 * Draws an elevated Material button filled with the given background color, showing an optional
 * drawable icon before a text label. Only the label takes contentColor, and the icon keeps its own
 * colors.
 */
package com.ixleto.iot.presentation.widgets.buttons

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
    iconSize: Dp = 20.dp,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    enabled: Boolean = true,
    icon: Int? = null,
) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier,
        colors = ButtonDefaults.textButtonColors(
            containerColor = backgroundColor
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 4.dp)
    ) {
        // The icon is drawn only when a resource id is given, and no content description is
        // supplied.
        if (icon != null) {
            Icon(
                painterResource(icon),
                null,
                modifier = Modifier
                    .size(iconSize)
                    .fillMaxHeight(),
                tint = Color.Unspecified
            )
        }
        // The 24dp start gap is applied even when there is no icon.
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 24.dp),
            color = contentColor
        )
    }
}
