/*
 * Draws a pill-shaped button whose visible fill comes from an inner box, not the Material
 * container, so the fill can change with focus. A focus listener writes a remembered color state,
 * and that state change recomposes the inner box with the new fill. A disabled button is dimmed as
 * a whole through alpha.
 */
package com.ixleto.iot.presentation.widgets.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color

@Composable
internal fun PrimaryButton(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    text: String,
    backgroundColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
) {
    // Fill of the inner box: backgroundColor while focused, contentColor otherwise
    var color by remember {
        // The initial value is read only on first composition, so a later contentColor argument
        // reaches the fill only at the next focus event.
        mutableStateOf(contentColor)
    }
    // Keying on both colors builds a fresh lambda when either one changes, so focus events never
    // apply old colors. The two branches cover both focus states, so every event sets a color.
    val focusStateListener: (FocusState) -> Unit = remember(backgroundColor, contentColor) {
        { focusState: FocusState ->
            if (focusState.isFocused) {
                color = backgroundColor
            } else if (focusState.isFocused.not()) {
                color = contentColor
            }
        }
    }

    // The transparent container and empty content padding let the inner box's fill cover the whole
    // button. RoundedCornerShape(50) means 50 percent corners, which gives fully round ends.
    Button(
        onClick = onClick,
        modifier = modifier
            .onFocusChanged(focusStateListener)
            .alpha(if (enabled) 1f else 0.4f),
        enabled = enabled,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = Color.Transparent
        ),
        contentPadding = PaddingValues(),
    ) {
        Box(
            modifier = Modifier
                .background(color, RoundedCornerShape(50))
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // An explicit color overrides the button's content colors, including the transparent
            // disabled one, so disabled text stays visible at 0.4 alpha.
            Text(
                text = text,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }
    }
}
