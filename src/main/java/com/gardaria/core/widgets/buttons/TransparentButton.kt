/*
 * Renders a pill-shaped button with no elevation whose background stays transparent until the
 * button gains focus, when it switches to a faint white fill. Focus changes update a remembered
 * color state, and that state feeds the button's container color.
 */
package com.gardaria.core.widgets.buttons

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.gardaria.core.presentation.widgets.text.Text400

@Composable
fun TransparentButton(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    text: String,
    fontSize: TextUnit = 12.sp,
    verticalPadding: TextUnit = 8.sp,
) {
    // Held per call site and reset to transparent if the composable leaves composition.
    var backgroundColor by remember {
        mutableStateOf(Color.Transparent)
    }
    Button(
        onClick = onClick,
        modifier = modifier
            .onFocusChanged {
                if (it.isFocused) {
                    backgroundColor = focusedTransparentBackground
                } else if (!it.isFocused) {
                    backgroundColor = Color.Transparent
                }
            },
        enabled = enabled,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(containerColor = backgroundColor),
        elevation = null,
    ) {
        Text400(
            text,
            fontSize = fontSize
        )
    }
}

/**
 * White with alpha 0x26, about 15% opacity, so the focus fill stays light over any background.
 */
private val focusedTransparentBackground = Color(0x26FFFFFF)
