/*
 * Maps named UI colour roles to either fixed palette colours or roles of the current Material
 * colour scheme. Each choice is made from the useLegacy, isLightTheme and isDynamic flags of the
 * nearest ExtendedColors, and from its colors list by position. Getters can build on one another,
 * as the step container reuses background. The order of branches in each when decides which flag
 * wins when several are set.
 */
package com.gardaria.core.presentation.core.style

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import com.google.android.material.color.ColorRoles

/**
 * This class is responsible for providing extended color scheme.
 * Each getter reads composition locals, so it must be called during composition. With the legacy
 * flag set it returns a fixed colour, otherwise a role of the current colour scheme.
 */
object ExtendedColorScheme {

    /**
     * Two opaque colours built from 0–255 components. They serve as the inverse on-background
     * colour and as text or button colours in the step, start-button and day-button getters.
     */
    private val lightInverse = Color(230, 225, 229)
    private val darkInverse = Color(28, 27, 31)

    /**
     * Every getter reads the flags through this property, so they all reflect whichever
     * ExtendedColors the nearest provider supplies.
     */
    private val extended: ExtendedColors
        @Composable get() = LocalExtendedColors.current

    val actionGradientStart: Color
        @Composable get() = if (extended.useLegacy) colorGradientStart else MaterialTheme.colorScheme.primary

    val actionGradientEnd: Color
        @Composable get() = if (extended.useLegacy) colorGradientEnd else MaterialTheme.colorScheme.secondary

    // Takes the scheme colour and sets its alpha to 0.3.
    val gradientStartDisabled: Color
        @Composable get() = if (extended.useLegacy) colorGradientStartDisabled else MaterialTheme.colorScheme.secondary.copy(alpha = 0.3f)

    val gradientEndDisabled: Color
        /**
         * This mirrors gradientEnd, using primary at 0.3 alpha.
         */
        @Composable get() = if (extended.useLegacy) colorGradientEndDisabled else MaterialTheme.colorScheme.primary.copy(alpha = 0.3f)

    /**
     * Outside legacy mode this runs secondary to primary, the reverse of actionGradientStart and
     * actionGradientEnd. In legacy mode both pairs use the same palette colours.
     */
    val gradientStart: Color
        @Composable get() = if (extended.useLegacy) colorGradientStart else MaterialTheme.colorScheme.secondary

    val gradientEnd: Color
        @Composable get() = if (extended.useLegacy) colorGradientEnd else MaterialTheme.colorScheme.primary

    val buyButtonContainer: Color
        @Composable get() = if (extended.useLegacy) colorBuyButtonContainer else MaterialTheme.colorScheme.tertiary

    val buyButtonContent: Color
        @Composable get() = if (extended.useLegacy) colorBuyButtonContent else MaterialTheme.colorScheme.onPrimary

    // The light theme takes bottomNav from the scheme; the dark theme gets a transparent bar.
    val bottomNav: Color
        @Composable get() = if (extended.isLightTheme) MaterialTheme.colorScheme.surface else Color.Transparent

    val onBackgroundInverse: Color
        @Composable get() = if (extended.isLightTheme) lightInverse else darkInverse

    // The shadow fades to transparent in the light theme and to white in the dark theme.
    val shadowEnd: Color
        @Composable get() = if (extended.isLightTheme) Color.Transparent else Color.White

    // The light/dark choice comes from the first entry of colors, not from the ExtendedColors flag.
    val containerVariant: Color
        @Composable get() = if (extended.colors.first().isLightTheme) md_theme_light_container_variant_comp else md_theme_dark_container_variant_comp

    // There is no legacy branch: the unselected content colour is always used, at 0.5 alpha.
    val onBackgroundDisabled: Color
        @Composable get() = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f)

    val chatMessageAttachmentError: Color
        @Composable get() = colorChatMessageAttachmentError

    val chatMessageAttachmentCompleted: Color
        @Composable get() = colorChatMessageAttachmentCompleted

    /**
     * The colors list is read by position: entry 0 for charging, entry 1 for BMI and entry 4 for
     * the vendor logo. It needs at least five entries, or these getters throw an index error.
     */
    val colorCharging: ColorRoles
        @Composable get() = extended.colors[0].roles

    val colorBmi1: ColorRoles
        @Composable get() = extended.colors[1].roles

    // Entry 4 chooses its light or dark variant by its own flag.
    val colorVendorLogo: Color
        @Composable get() = extended.colors[4].let { if (it.isLightTheme) it.color else it.darkColor }

    // Blends the scheme colour 75% of the way toward white.
    val topBackground: Color
        @Composable get() = if (extended.useLegacy) colorTopBackground else lerp(MaterialTheme.colorScheme.tertiary, Color.White, 0.75f)

    // Only a dynamic dark theme blends the background 15% toward black.
    val background: Color
        @Composable get() = if (!extended.isDynamic || extended.isLightTheme) MaterialTheme.colorScheme.background
        else lerp(MaterialTheme.colorScheme.background, Color.Black, 0.15f)

    val actionContainerUnselected: Color
        @Composable get() = if (extended.useLegacy) colorActionContainerUnselected else MaterialTheme.colorScheme.surfaceVariant

    val actionContentUnselected: Color
        @Composable get() = if (extended.useLegacy) colorActionContentUnselected else MaterialTheme.colorScheme.onBackground

    val actionContainerSelected: Color
        @Composable get() = if (extended.useLegacy) colorActionContainerSelected else MaterialTheme.colorScheme.onBackground

    val actionContentSelected: Color
        /**
         * useLegacy is checked first, so a legacy scheme gets the palette colour even when it is
         * also dynamic.
         */
        @Composable get() = when {
            extended.useLegacy -> colorActionContentSelected
            extended.isDynamic -> MaterialTheme.colorScheme.onPrimaryContainer
            else -> MaterialTheme.colorScheme.onPrimary
        }

    val stepContainerUnselected: Color
        /**
         * The non-legacy path reuses the background getter, so in a dynamic dark theme the
         * unselected step container is the background darkened 15%.
         */
        @Composable get() = if (extended.useLegacy) colorActionContainerUnselected else background

    val stepContentUnselected: Color
        @Composable get() = if (extended.useLegacy) colorActionContentUnselected else MaterialTheme.colorScheme.onBackground

    val stepContainerSelected: Color
        @Composable get() = if (extended.useLegacy) colorActionContainerSelected else MaterialTheme.colorScheme.onBackground

    val stepContentSelected: Color
        @Composable get() = when {
            extended.useLegacy -> colorActionContentSelected
            // In a dynamic scheme the selected step content is lightInverse in the light theme and
            // darkInverse in the dark theme.
            extended.isDynamic -> if (extended.isLightTheme) lightInverse else darkInverse
            else -> MaterialTheme.colorScheme.onPrimary
        }

    val addStepContainer: Color
        /**
         * Both branches read the scheme here: legacy uses secondaryContainer and the other branch
         * uses surfaceVariant.
         */
        @Composable get() = if (extended.useLegacy) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceVariant

    val controlsSurface: Color
        @Composable get() = if (extended.useLegacy) colorMiddleFillerContainer else MaterialTheme.colorScheme.surfaceVariant

    val controlsOnSurface: Color
        @Composable get() = if (extended.useLegacy) colorMiddleFillerContent else MaterialTheme.colorScheme.onSurface

    val sliderTrackInactive: Color
        /**
         * isDynamic is checked before useLegacy, so a dynamic scheme gets surfaceVariant even with
         * legacy set. For example, non-dynamic, non-legacy and light gives
         * md_theme_light_slider_track_inactive.
         */
        @Composable get() = when {
            extended.isDynamic -> MaterialTheme.colorScheme.surfaceVariant
            extended.useLegacy -> colorActionContainerSelected
            extended.isLightTheme -> md_theme_light_slider_track_inactive
            else -> md_theme_dark_slider_track_inactive
        }

    val shortcutContentSelected: Color
        @Composable get() = if (extended.useLegacy) colorShortcutContentSelected else MaterialTheme.colorScheme.secondary

    val shortcutContentUnselected: Color
        @Composable get() = if (extended.useLegacy) colorShortcutContentUnselected else MaterialTheme.colorScheme.surface.copy(alpha = 0.4f)

    val startButtonInProgress: Color
        /**
         * The legacy flag is not read. Only a dynamic dark theme gives darkInverse, and every
         * other combination gives lightInverse.
         */
        @Composable get() = if (extended.isDynamic && !extended.isLightTheme) darkInverse else lightInverse

    val startButtonNotInProgress: Color
        @Composable get() = MaterialTheme.colorScheme.onBackground

    @Composable
    fun chipsColors(selected: Boolean): Color = when {
        // An unselected chip is onBackground whatever the flags. A selected chip is secondary in a
        // dynamic scheme and primary otherwise.
        !selected -> MaterialTheme.colorScheme.onBackground
        extended.isDynamic -> MaterialTheme.colorScheme.secondary
        else -> MaterialTheme.colorScheme.primary
    }

    @Composable
    fun dayButtonBgColor(selected: Boolean): Brush = when {
        // A dynamic scheme gets a solid fill, made as a vertical gradient with two equal colours.
        // Otherwise a selected button uses the square gradient and an unselected one is
        // transparent.
        extended.isDynamic -> {
            val color = if (selected) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.surfaceVariant
            Brush.verticalGradient(listOf(color, color))
        }
        selected -> gradientBorderSquareBrush
        else -> transparentBrush
    }

    @Composable
    fun dayButtonBorderColor(selected: Boolean): Brush = when {
        extended.isDynamic -> {
            val color = if (selected) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.surfaceVariant
            Brush.verticalGradient(listOf(color, color))
        }
        // This matches dayButtonBgColor except for unselected non-dynamic buttons, which get
        // onBackgroundBrush, so their border shows while their fill is transparent.
        selected -> gradientBorderSquareBrush
        else -> onBackgroundBrush
    }

    @Composable
    fun dayButtonTextColor(selected: Boolean): Color = when {
        // In a dynamic scheme the text is lightInverse when isLightTheme equals selected. So light
        // and selected gives lightInverse, and light and unselected gives darkInverse. Dark and
        // selected gives darkInverse, and dark and unselected gives lightInverse.
        extended.isDynamic -> if (extended.isLightTheme == selected) lightInverse else darkInverse
        extended.isLightTheme && selected -> lightInverse
        else -> MaterialTheme.colorScheme.onBackground
    }
}
