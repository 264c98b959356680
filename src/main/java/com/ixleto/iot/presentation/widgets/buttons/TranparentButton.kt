/*
 * Draws a flat pill button with no fill until it gains focus, then a faint white tint. A focus
 * listener writes a remembered color state that feeds the container color. The label always uses a
 * resource color.
 */
package com.ixleto.iot.presentation.widgets.buttons

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.ixleto.iot.R

/**
 * Alpha 0x26 is 38 of 255, about 15 percent opaque white.
 */
private val focusedTransparentBackground = Color(0x26FFFFFF)

@Composable
internal fun TransparentButton(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    text: String
) {
    val context = LocalContext.current

    var color by remember {
        mutableStateOf(Color.Transparent)
    }
    // No keys are needed because the lambda only writes state and reads fixed colors.
    val focusListener: (FocusState) -> Unit = remember {
        {
            if (it.isFocused) {
                color = focusedTransparentBackground
            } else if (it.isFocused.not()) {
                color = Color.Transparent
            }
        }
    }

    // With elevation set to null, no shadow is drawn, so only the state color marks focus.
    Button(
        onClick = onClick,
        modifier = modifier.onFocusChanged(focusListener),
        enabled = enabled,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            containerColor = color
        ),
        elevation = null
    ) {
        Text(
            text = text,
            color = Color(context.getColor(R.color.primary_600)),
        )
    }
}
