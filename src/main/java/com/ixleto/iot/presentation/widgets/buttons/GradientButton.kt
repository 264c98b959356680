/*
 * Draws a pill-shaped button whose gradient background comes from an inner Box, because the
 * Material button's own colors are all set to transparent. Focus changes swap the brush held in a
 * remembered MutableState between a start-to-end gradient and a flat end-color fill. The Box reads
 * that state, so each swap redraws the background. A disabled button is shown by dimming the whole
 * button to 40% alpha, not by changing its colors.
 */
package com.ixleto.iot.presentation.widgets.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.ixleto.iot.R
import com.gardaria.core.presentation.core.style.ColorGradientEnd
import com.gardaria.core.presentation.core.style.ColorGradientStart

@Composable
fun GradientButton(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    text: String,
) {
    val colorGradientStart = ColorGradientStart
    val colorGradientEnd = ColorGradientEnd

    // Both stops use the end color, so this "gradient" is a solid fill. remember keeps one Brush
    // instance across recompositions.
    val focusedBrush: Brush = remember {
        Brush.horizontalGradient(
            colors = listOf(colorGradientEnd, colorGradientEnd)
        )
    }

    val unfocusedBrush: Brush = remember {
        Brush.horizontalGradient(
            colors = listOf(colorGradientStart, colorGradientEnd)
        )
    }

    val context = LocalContext.current

    // Starts unfocused. Because the state is remembered, it survives recomposition but resets if
    // the button leaves the composition.
    val buttonBrush: MutableState<Brush> = remember {
        mutableStateOf(unfocusedBrush)
    }

    // Swaps the background gradient when the button gains or loses focus
    val onFocusChanged: (FocusState) -> Unit = remember<(FocusState) -> Unit> {
        {
            // The two branches cover both values of isFocused, so every focus event sets the
            // brush.
            when {
                it.isFocused -> {
                    buttonBrush.value = focusedBrush
                }

                !it.isFocused -> {
                    buttonBrush.value = unfocusedBrush
                }
            }
        }
    }

    // A transparent container and empty content padding let the Box's gradient cover the whole
    // button. RoundedCornerShape(50) means 50 percent of the size, which gives fully round ends.
    Button(
        onClick = onClick,
        modifier = modifier
            .onFocusChanged(onFocusChanged)
            .alpha(if (enabled) 1f else 0.4f),
        enabled = enabled,
        shape = RoundedCornerShape(50),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 4.dp,
            disabledElevation = 0.dp
        ),
        contentPadding = PaddingValues(),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = Color.Transparent
        )
    ) {
        // Reading buttonBrush.value here ties this content to focus changes. The Box repeats the
        // same rounded shape so its fill matches the button outline.
        Box(
            modifier = Modifier
                .background(
                    brush = buttonBrush.value,
                    shape = RoundedCornerShape(50)
                )
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // The text color is looked up from the white color resource through the current
            // context each time the button composes.
            Text(
                text = text,
                color = Color(context.getColor(R.color.white))
            )
        }
    }
}
