/*
 * Wraps content in MaterialTheme with one of two palettes picked by the darkTheme flag; both share
 * the primary and secondary colors and differ in onSecondary, onSurface and surface.
 */
package com.ixleto.iot.presentation.values

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Only the dark palette sets surface and secondaryVariant; any slot left unset keeps the
 * darkColors default.
 */
private val DarkColorPalette = darkColors(
    primary = PrimaryLightColor,
    primaryVariant = PrimaryLightVariantColor,
    secondary = SecondaryLight,
    secondaryVariant = SecondaryLight,
    surface = SurfaceDark,
    onSecondary = BlackColor,
    onSurface = GreyTextColor,
)

private val LightColorPalette = lightColors(
    primary = PrimaryLightColor,
    primaryVariant = PrimaryLightVariantColor,
    secondary = SecondaryLight,
    onSecondary = WhiteColor,
    onSurface = OnSurfaceLight,
)

@Composable
fun PolarisTheme(darkTheme: Boolean, content: @Composable() () -> Unit) {
    MaterialTheme(
        colors = if (darkTheme) DarkColorPalette else LightColorPalette,
        content = content
    )
}
