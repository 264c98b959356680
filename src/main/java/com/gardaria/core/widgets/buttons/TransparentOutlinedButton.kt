/*
 * Draws the app's outlined buttons in Material 3: a round icon-or-text button, a short secondary
 * pill, and two 48 dp full-width variants that put a faint white diagonal highlight over their
 * content. The round button hands its work to TransparentOutlinedButton. The two 48 dp variants
 * keep their highlight brush in remembered state. When the button is first laid out, a layout
 * callback rebuilds that brush to fit the measured size, and the new state triggers recomposition.
 */
package com.gardaria.core.widgets.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.core.style.borderBrush
import com.gardaria.core.presentation.widgets.text.Text400

@Composable
fun CircleOutlinedIconButton(
    iconVector: ImageVector? = null,
    icon: Painter? = null,
    text: String? = null,
    onClick: () -> Unit
) {
    // With nothing to show, the function returns before composing anything, so no empty circle is
    // left on screen.
    if (iconVector == null && icon == null && text == null) return

    // The caller's size(50.dp) is chained outside the callee's height(48.dp) and widthIn(min =
    // 320.dp), so its exact 50 by 50 constraint wins over both.
    TransparentOutlinedButton(
        modifier = Modifier.size(50.dp),
        shape = CircleShape,
        contentPadding = PaddingValues(0.dp),
        content = {
            if (iconVector == null && icon == null) {
                Text(
                    text = text ?: "",
                    color = ExtendedColorScheme.onBackgroundDisabled,
                    fontSize = 22.sp
                )
            } else {
                Icon(
                    painter = iconVector?.let { rememberVectorPainter(it) } ?: icon!!,
                    contentDescription = null,
                    tint = ExtendedColorScheme.onBackgroundDisabled
                )
            }
        },
        onClick = onClick
    )
}

@Composable
fun SecondaryTransparentOutlinedButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String? = null,
    height: Dp = 30.dp,
    shape: Shape = RoundedCornerShape(50),
    contentPadding: PaddingValues = PaddingValues(),
    horizontalPadding: Dp = 10.dp,
    verticalPadding: Dp = 4.dp,
    borderWidth: Dp = 1.dp,
    content: (@Composable () -> Unit)? = null,
    onClick: () -> Unit
) {
    // Unlike the 48 dp variants, this one has no highlight gradient or minimum width. Its border
    // is drawn in the theme's onBackground colour rather than the shared border brush.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(height),
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.Transparent),
        elevation = null,
        border = BorderStroke(borderWidth, MaterialTheme.colorScheme.onBackground),
        contentPadding = contentPadding
    ) {
        // The inner padding is added on top of contentPadding, which is empty by default.
        Box(
            modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
            contentAlignment = Alignment.Center
        ) {
            content?.invoke()
            // Box stacks its children, so when both content and text are given, the text is drawn
            // centred over the content.
            if (text != null) {
                Text400(
                    text = text,
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
fun SolidOutlinedButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    color: Color = ExtendedColorScheme.background,
    shape: Shape = RoundedCornerShape(50),
    contentPadding: PaddingValues = PaddingValues(),
    withShadow: Boolean = false,
    borderWidth: Dp = 1.dp,
    borderBrush: Brush = com.gardaria.core.presentation.core.style.borderBrush,
    content: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    val shadowColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.35f)
    // Starts as a default linear gradient before layout. It is swapped for a size-fitted brush
    // once the button's coordinates are known.
    var gradient by remember {
        mutableStateOf(Brush.linearGradient(listOf(Color.White.copy(alpha = 0.05f), Color.Transparent)))
    }

    OutlinedButton(
        onClick = { onClick?.invoke() },
        modifier = modifier
            .height(48.dp)
            .onGloballyPositioned { coord ->
                // Stretch the highlight gradient according to the measured button size
                gradient = Brush.linearGradient(
                    colors = listOf(Color.White.copy(alpha = 0.05f), Color.Transparent),
                    start = Offset(0f, 0f),
                    end = coord.size.toOffset()
                )
            }
            .widthIn(min = 320.dp)
            .then(if (withShadow) Modifier.shadow(elevation = 6.dp, shape = shape, spotColor = shadowColor) else Modifier),
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.outlinedButtonColors(containerColor = color),
        elevation = null,
        border = BorderStroke(borderWidth, borderBrush),
        contentPadding = contentPadding
    ) {
        Box(
            modifier = Modifier
                .background(brush = gradient, shape = shape)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            content?.invoke()
        }
    }
}

@Composable
fun TransparentOutlinedButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String? = null,
    color: Color = MaterialTheme.colorScheme.background,
    shape: Shape = RoundedCornerShape(50),
    contentPadding: PaddingValues = PaddingValues(),
    withShadow: Boolean = false,
    borderWidth: Dp = 1.dp,
    content: (@Composable () -> Unit)? = null,
    onClick: () -> Unit
) {
    // Remembered without keys, so this is fixed at first composition. Later changes to withShadow
    // or color do not change the container. It is filled with color only when withShadow is true
    // and is otherwise transparent.
    val containerColor by remember {
        mutableStateOf(if (withShadow) color else Color.Transparent)
    }
    val shadowColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.35f)
    var gradient by remember {
        mutableStateOf(Brush.linearGradient(listOf(Color.White.copy(alpha = 0.05f), Color.Transparent)))
    }

    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .height(48.dp)
            .onGloballyPositioned { coord ->
                // Stretch the highlight gradient according to the measured button size
                gradient = Brush.linearGradient(
                    colors = listOf(Color.White.copy(alpha = 0.05f), Color.Transparent),
                    start = Offset(0f, 0f),
                    end = coord.size.toOffset()
                )
            }
            .widthIn(min = 320.dp)
            .then(if (withShadow) Modifier.shadow(elevation = 6.dp, shape = shape, spotColor = shadowColor) else Modifier),
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.outlinedButtonColors(containerColor = containerColor),
        elevation = null,
        border = BorderStroke(borderWidth, borderBrush),
        contentPadding = contentPadding
    ) {
        Box(
            modifier = Modifier
                .background(brush = gradient, shape = shape)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            content?.invoke()

            if (text != null) {
                // This uses Text400's own default styling, unlike the secondary button, which
                // passes its colour and alignment explicitly.
                Text400(text = text)
            }
        }
    }
}

/**
 * Places the gradient's end point 20% across and 1.7 times the height down, so the fade runs
 * steeply downward. For example, a 1000 by 144 px button gives Offset(200, 244.8).
 */
private fun IntSize.toOffset(): Offset = Offset(width * 0.2f, height * 1.7f)
