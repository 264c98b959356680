package com.gardaria.core.presentation.core.style

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import com.gardaria.core.utils.ImageUtils

/**
 * Most brushes read the current color scheme, so they must be read during composition.
 * Both entries are the same scheme color, so the two-entry list holds no variation.
 */
val backgroundBrush: Brush
    @Composable get() = MaterialTheme.colorScheme.background.let { Brush.horizontalGradient(listOf(it, it)) }

/**
 * The two branches build different stop lists but end at the same offsets, from the top edge
 * to the converted screen height.
 */
val backgroundGradient: Brush
    @Composable get() {
        val colors = MaterialTheme.colorScheme
        // Configuration reports the height in dp; it is converted to pixels before it
        // becomes the end y offset.
        val gradientHeight = ImageUtils.dpToPx(LocalConfiguration.current.screenHeightDp.toFloat())
        val colorStops = if (LocalExtendedColors.current.isDynamic) {
            // Five stops placed symmetrically: background at both ends, with the secondary color
            // at alpha 0.1, 0.5 and 0.1 at 0.2, 0.5 and 0.8.
            arrayOf(
                0.0f to colors.background,
                0.2f to colors.secondary.copy(alpha = 0.1f),
                0.5f to colors.secondary.copy(alpha = 0.5f),
                0.8f to colors.secondary.copy(alpha = 0.1f),
                1.0f to colors.background
            )
        } else {
            // Three stops: background at both ends and inverse surface at 0.79, so the middle
            // color sits below the halfway point instead of at it.
            arrayOf(0.0f to colors.background, 0.79f to colors.inverseSurface, 1.0f to colors.background)
        }
        return Brush.linearGradient(*colorStops, start = Offset(0f, 0f), end = Offset(0f, gradientHeight))
    }

/**
 * Reads only fixed colors, unlike the scheme-based brushes.
 */
val blackBrush: Brush
    get() = Brush.horizontalGradient(listOf(Color.Black, Color.Black))

/**
 * Both ends use onBackground, at alpha 0.35 at the start and 0.1 at the end.
 */
val borderBrush: Brush
    @Composable get() = MaterialTheme.colorScheme.onBackground.let {
        Brush.horizontalGradient(listOf(it.copy(alpha = 0.35f), it.copy(alpha = 0.1f)))
    }

// Unlike its siblings, this is a plain linear gradient from primary to secondary.
val gradientBorderSquareBrush: Brush
    @Composable get() = Brush.linearGradient(listOf(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.secondary))

/**
 * Runs from secondary to primary. The reversed variants below run from primary to secondary.
 */
val gradientHorizontalBrush: Brush
    @Composable get() = Brush.horizontalGradient(listOf(MaterialTheme.colorScheme.secondary, MaterialTheme.colorScheme.primary))

/**
 * Same order as gradientHorizontalBrush, with each color at alpha 0.3.
 */
val gradientHorizontalDisabledBrush: Brush
    @Composable get() = Brush.horizontalGradient(
        listOf(MaterialTheme.colorScheme.secondary.copy(alpha = 0.3f), MaterialTheme.colorScheme.primary.copy(alpha = 0.3f))
    )

/**
 * Gives the primary-to-secondary order as explicit stops at 0 and 1, instead of as a plain
 * color list.
 */
val gradientHorizontalReversedBrush: Brush
    @Composable get() = Brush.horizontalGradient(0.0f to MaterialTheme.colorScheme.primary, 1.0f to MaterialTheme.colorScheme.secondary)

val onBackgroundBrush: Brush
    @Composable get() = MaterialTheme.colorScheme.onBackground.let { Brush.horizontalGradient(listOf(it, it)) }

val transparentBrush: Brush
    get() = Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent))

/**
 * Same primary-to-secondary colors as the reversed brush, but the two floats are passed through
 * as the start and end x.
 */
@Composable
fun gradientHorizontalReversedBrush(topEndPadding: Float, startPadding: Float): Brush =
    Brush.horizontalGradient(listOf(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.secondary), topEndPadding, startPadding)
