/*
 * Builds the app's Material 3 theme and publishes a matching set of extended custom colours
 * through a composition local. AppTheme picks a dynamic path on Android 12 and newer and a static
 * path on older releases. Both paths start from a base ColorScheme, build fresh ExtendedColors
 * from that scheme, and wrap content in MaterialTheme with appTypography. The dynamic path can
 * also rewrite the error roles toward the scheme's primary colour. colorFromBrush is a separate
 * helper that renders a shader brush off-screen and returns the colour of its centre pixel.
 */
package com.gardaria.core.presentation.core.style

import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext

import com.gardaria.core.ext.getCurrentConfig

import com.google.android.material.color.ColorRoles
import com.google.android.material.color.MaterialColors

/**
 * The dynamicColor and harmonizeErrors flags only take effect on API 31 and newer. Older devices
 * always get the fixed light or dark palettes with non-dynamic extended colours.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean,
    dynamicColor: Boolean = true,
    harmonizeErrors: Boolean = true,
    customDynamic: Boolean = false,
    content: @Composable () -> Unit
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        DynamicAppTheme(darkTheme, dynamicColor, harmonizeErrors, customDynamic, content)
    } else {
        StaticAppTheme(darkTheme, customDynamic, content)
    }
}

/**
 * Wallpaper-based schemes are used only when dynamicColor is set. Otherwise the fixed
 * LightThemeColors or DarkThemeColors are used.
 */
@RequiresApi(Build.VERSION_CODES.S)
@Composable
private fun DynamicAppTheme(
    darkTheme: Boolean,
    dynamicColor: Boolean,
    harmonizeErrors: Boolean,
    customDynamic: Boolean,
    content: @Composable () -> Unit
) {
    val colorScheme =
        if (dynamicColor) {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(
                context
            )
        } else if (darkTheme) {
            DarkThemeColors
        } else {
            LightThemeColors
        }

    // The custom colours are harmonized against the original colorScheme, not errorScheme. Only
    // the error roles differ between the two, so the primary colour they blend toward is the same
    // either way.
    val errorScheme = if (harmonizeErrors) {
        setupErrorColors(
            colorScheme,
            !darkTheme
        )
    } else colorScheme
    val customColors = setupCustomColors(
        colorScheme,
        !darkTheme, dynamicColor, customDynamic
    )

    // customColors is rebuilt on every recomposition of this function. It is provided as a static
    // local, so a change in darkTheme or the flags gives readers below a new instance.
    CompositionLocalProvider(LocalExtendedColors provides customColors) {
        MaterialTheme(
            colorScheme = errorScheme,
            typography = appTypography,
            content = content
        )
    }
}

@Composable
private fun StaticAppTheme(
    darkTheme: Boolean,
    customDynamic: Boolean,
    content: @Composable () -> Unit
) {
    val colorScheme =
        if (!darkTheme) {
            LightThemeColors
        } else {
            DarkThemeColors
        }
    // dynamic is passed as false, so useLegacy here depends only on light mode and customDynamic.
    val customColors = setupCustomColors(colorScheme, !darkTheme, false, customDynamic)
    CompositionLocalProvider(LocalExtendedColors provides customColors) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = appTypography,
            content = content
        )
    }
}

/**
 * These extensions wrap the ARGB ints in ColorRoles as Compose Colors, so callers can use the
 * roles directly in Compose.
 */
internal val ColorRoles.accentColor
    get() = Color(accent)

internal val ColorRoles.accentContainerColor
    get() = Color(accentContainer)

internal val ColorRoles.onAccentColor
    get() = Color(onAccent)

internal val ColorRoles.onAccentContainerColor
    get() = Color(onAccentContainer)

val LightThemeColors = lightColorScheme(
    primary = md_theme_light_primary_comp,
    onPrimary = md_theme_light_on_primary_comp,
    secondary = md_theme_light_secondary_comp,
    tertiary = md_theme_light_tertiary_comp,
    tertiaryContainer = md_theme_light_on_primary_comp,
    onTertiaryContainer = md_theme_light_on_primary_comp,
    background = md_theme_light_background_comp,
    surfaceVariant = md_theme_light_surface_comp,
    inverseSurface = md_theme_light_on_primary_comp,
    inverseOnSurface = md_theme_light_inverse_on_surface_comp,
    error = md_theme_light_error,
    onError = md_theme_light_onError,
    outlineVariant = md_theme_light_outline_variant_comp
)

val DarkThemeColors = darkColorScheme(
    primary = md_theme_dark_primary_comp,
    onPrimary = md_theme_dark_on_primary_comp,
    secondary = md_theme_dark_secondary_comp,
    tertiary = md_theme_dark_tertiary_comp,
    tertiaryContainer = md_theme_dark_background_third_comp,
    onTertiaryContainer = md_theme_dark_onTertiaryContainer,
    background = md_theme_dark_background_comp,
    surfaceVariant = md_theme_dark_surface_comp,
    inverseSurface = md_theme_dark_background_second_comp,
    inverseOnSurface = md_theme_dark_inverse_on_surface_comp,
    error = md_theme_light_error,
    onError = md_theme_light_onError,
    outlineVariant = md_theme_dark_outline_variant_comp
)

/**
 * This shared instance is the local's default when no theme is in scope. Its roles are computed
 * with light-theme tones and are not harmonized with any scheme.
 */
val initializeExtended = createExtendedColors()

/**
 * A new array and new CustomColor objects are made on each call. setupCustomColors relies on this
 * when it reassigns roles and isLightTheme, so it never touches initializeExtended.
 */
private fun createExtendedColors(): ExtendedColors = ExtendedColors(
    colors = arrayOf(
        CustomColor(
            name = "colorCharging",
            color = colorCharging,
            harmonized = true,
            roles = MaterialColors.getColorRoles(colorCharging.toArgb(), true)
        ),
        CustomColor(
            name = "colorBmi1",
            color = colorBmi1,
            harmonized = false,
            roles = MaterialColors.getColorRoles(colorBmi1.toArgb(), true)
        ),
        CustomColor(
            name = "colorGradientStart",
            color = colorGradientStart,
            harmonized = true,
            roles = MaterialColors.getColorRoles(colorGradientStart.toArgb(), true)
        ),
        CustomColor(
            name = "colorGradientEnd",
            color = colorGradientEnd,
            harmonized = true,
            roles = MaterialColors.getColorRoles(colorGradientEnd.toArgb(), true)
        ),
        CustomColor(
            name = "colorVendorLogo",
            color = colorVendorLogoLight,
            harmonized = true,
            roles = MaterialColors.getColorRoles(colorGradientEnd.toArgb(), true),
            darkColor = colorVendorLogoDark
        )
    )
)
/**
 * Static local: the default is the shared initializeExtended instance; each theme provides its own
 * instance.
 */
val LocalExtendedColors =
    staticCompositionLocalOf { initializeExtended }

fun setupErrorColors(colorScheme: ColorScheme, useLightColor: Boolean): ColorScheme {
    // The error colour is first shifted toward the scheme's primary hue. The four accent roles are
    // then derived in light or dark tones, and copy replaces only the error fields of the scheme.
    val errorHarmonized = MaterialColors.getColorRoles(MaterialColors.harmonize(error.toArgb(), colorScheme.primary.toArgb()), useLightColor)
    return colorScheme.copy(
        error = Color(errorHarmonized.accent),
        onError = Color(errorHarmonized.onAccent),
        errorContainer = Color(errorHarmonized.accentContainer),
        onErrorContainer = Color(errorHarmonized.onAccentContainer)
    )
}

/**
 * Builds and returns a fresh ExtendedColors for the given theme, leaving initializeExtended and
 * other themes' instances untouched.
 */
fun setupCustomColors(
    colorScheme: ColorScheme,
    useLightColor: Boolean,
    dynamic: Boolean,
    customDynamic: Boolean
): ExtendedColors {
    val extended = createExtendedColors()
    // Example: light mode, non-dynamic, customDynamic true gives true. Dark mode, or a dynamic
    // scheme, gives false whatever customDynamic is.
    extended.useLegacy = useLightColor && !dynamic && customDynamic
    extended.isLightTheme = useLightColor
    extended.isDynamic = dynamic
    // Each colour's roles are recomputed for the current theme. Harmonized entries are first
    // blended toward colorScheme.primary, and the rest keep their raw hue.
    extended.colors.forEach {
        if (it.harmonized) {
            it.roles = MaterialColors.getColorRoles(MaterialColors.harmonize(it.color.toArgb(), colorScheme.primary.toArgb()), useLightColor)
        } else {
            it.roles = MaterialColors.getColorRoles(it.color.toArgb(), useLightColor)
        }
        it.isLightTheme = useLightColor
    }
    return extended
}

/**
 * brush must be a ShaderBrush or the cast throws. The defaults read the current configuration's
 * screen size in dp, and those numbers are used directly as the bitmap's pixel size.
 */
@Composable
fun colorFromBrush(
    brush: Brush,
    width: Int = getCurrentConfig().screenWidthDp,
    height: Int = getCurrentConfig().screenHeightDp
): Color {
    val buffer = ImageBitmap(width, height)
    val canvas = Canvas(buffer)

    val p = Paint()
    // The shader is sized to the whole buffer, so the gradient spans the full rectangle drawn
    // next.
    p.setShader((brush as ShaderBrush).createShader(Size(width.toFloat(), height.toFloat())))

    canvas.nativeCanvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), p)
    val bitmapWidth = buffer.width
    val bitmapHeight = buffer.height
    val pixels = IntArray(bitmapWidth * bitmapHeight)

    var configBitmap = buffer.asAndroidBitmap()
    var recycleBitmap = false
    // A hardware bitmap's pixels cannot be read with getPixels, so an ARGB_8888 software copy is
    // made. Only that copy is marked for recycling, never the bitmap behind buffer.
    if (configBitmap.config == Bitmap.Config.HARDWARE) {
        configBitmap = configBitmap.copy(Bitmap.Config.ARGB_8888, false)
        recycleBitmap = true
    }

    // The pixels are read row by row with stride bitmapWidth, so index y * bitmapWidth + x
    // addresses pixel (x, y). For width 400 and height 800, the centre is 400 * 400 + 200 =
    // 160200.
    configBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight)

    if (recycleBitmap) {
        configBitmap.recycle()
    }
    // Sample the pixel in the centre of the drawn area
    return Color(pixels.get(height / 2 * bitmapWidth + width / 2))
}
