/*
 * Provides a pill-shaped outlined button that shows a horizontal gradient, plus a Modifier that
 * paints a linear gradient at any angle. GradientButton makes the button's own colors transparent
 * and removes its padding, so the inner Box filled with gradientHorizontalBrush supplies the whole
 * look, with optional text and custom content centered on top. Focus changes swap activeBrush
 * between a flat brush and the theme's primary-to-secondary gradient. angledGradientBackground
 * works at draw time only: it measures the area, finds which edge the gradient line meets at the
 * given angle, and draws one rectangle.
 */
package com.gardaria.core.widgets.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.gardaria.core.presentation.core.style.gradientHorizontalBrush
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

@Composable
fun GradientButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    borderWidth: Dp = 1.dp,
    text: String? = null,
    content: (@Composable () -> Unit)? = null,
) {
    val startColor = MaterialTheme.colorScheme.primary
    val endColor = MaterialTheme.colorScheme.secondary

    // Remembered without keys, so it keeps the secondary color read on the first composition.
    val focusedBrush = remember { Brush.linearGradient(listOf(endColor, endColor)) }
    val normalBrush = Brush.linearGradient(listOf(startColor, endColor))
    // Holds the brush chosen by focus, starting from the first composition's normalBrush.
    val activeBrush = remember { mutableStateOf(normalBrush) }
    val borderBrush = Brush.linearGradient(
        listOf(Color.White.copy(alpha = .4f), Color.White.copy(alpha = .4f))
    )

    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .height(IntrinsicSize.Min)
            .onFocusChanged {
                // Any state other than focused, including losing focus, restores the normal
                // gradient.
                if (it.isFocused) activeBrush.value = focusedBrush else activeBrush.value = normalBrush
            }
            .alpha(if (enabled) 1.0f else 0.4f),
        enabled = enabled,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = Color.Transparent
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 4.dp),
        border = BorderStroke(borderWidth, borderBrush),
        contentPadding = PaddingValues()
    ) {
        val gradientBrush = gradientHorizontalBrush
        Box(
            Modifier
                .background(gradientBrush)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // When both text and content are given, both are drawn, overlapping at the center
            // because the Box stacks its children.
            if (text != null) {
                Text(
                    text = text,
                    color = MaterialTheme.colorScheme.onPrimary,
                    textAlign = TextAlign.Center,
                    style = TextStyle(fontWeight = FontWeight.Normal)
                )
            }
            content?.invoke()
        }
    }
}

fun Modifier.angledGradientBackground(
    colors: List<Color>,
    angle: Float
) = this.then(Modifier.drawBehind {
    val width = size.width
    val height = size.height

    // Angle of the diagonal, from 0 to PI/2; for a 200x100 area it is about 0.464 rad (26.6°).
    val tanx = atan2(height, width)
    // Nothing to draw when one side of the area is empty
    if (tanx == 0f || tanx == (PI / 2).toFloat()) return@drawBehind

    // The remainder keeps the sign of angle, so -90 stays -90 and is shifted to 270 below, while
    // 450 becomes 90.
    val normalizedAngle = angle % 360
    val angleRad = ((if (normalizedAngle < 0) normalizedAngle + 360 else normalizedAngle) * PI / 180).toFloat()

    // Length of the gradient line so that it spans the area at the given angle
    val linearGradientSize: Float
    // Angles within the diagonal of the x axis meet the left or right edge, so the length is width
    // over cos; a 200x100 area gives 200 at 0°, while 90° falls in the next range and gives 100.
    if (angleRad in 0f..tanx || angleRad.toDouble() in (2 * PI - tanx)..(2 * PI)) {
        linearGradientSize = width / cos(angleRad)
    } else if (angleRad in tanx..(PI - tanx).toFloat()) {
        linearGradientSize = height / sin(angleRad)
    } else if (angleRad.toDouble() in (PI - tanx)..(PI + tanx)) {
        linearGradientSize = width / -cos(angleRad)
    } else if (angleRad.toDouble() in (PI + tanx)..(2 * PI - tanx)) {
        linearGradientSize = height / -sin(angleRad)
    } else {
        // This fallback uses the diagonal length when the angle matches none of the four ranges.
        linearGradientSize = hypot(width, height)
    }

    // Dividing by 1.2 rather than 2 places start and end past the edges; for 200 wide at 0° the
    // half length is 166.7, so start x is 100 − 166.7 = −66.7.
    val halfXLen = cos(angleRad) * linearGradientSize / 1.2f
    val halfYLen = sin(angleRad) * linearGradientSize / 1.2f

    val start = Offset(center.x - halfXLen, center.y - halfYLen)
    val end = Offset(center.x + halfXLen, center.y + halfYLen)

    // drawBehind runs before the element draws its own content, so this rectangle sits underneath
    // it.
    drawRect(
        brush = Brush.linearGradient(
            colors, start = start, end = end
        ),
        size = size
    )
})

/**
 * Gives an offset at 0.35 of the width and 3.1 times the height.
 */
private fun IntSize.toOffset(): Offset = Offset(width * 0.35f, height * 3.1f)
