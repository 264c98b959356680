/*
 * Chooses the color theme for Glance app widgets from the widget's saved parameters. WidgetTheme
 * works out whether the widget should be dark. It then hands off to DynamicWidgetTheme on Android
 * 12 (API 31) and later, or to StaticWidgetTheme on older versions. Both build the app's fixed
 * schemes through GlanceDarkThemeColors and GlanceLightThemeColors, where alpha changes only the
 * background opacity. The dynamic path also keeps wallpaper-based schemes in Compose state and
 * reloads them when the wallpaper colors change, so the widget recomposes with the new colors.
 */
package com.ixleto.iot.presentation.appwidget.style

import android.annotation.SuppressLint
import android.os.Build
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.glance.GlanceTheme
import androidx.glance.LocalContext
import androidx.glance.color.ColorProvider
import androidx.glance.color.colorProviders
import androidx.glance.material3.ColorProviders
import com.ixleto.iot.domain.appwidget.AppWidgetParams
import com.gardaria.core.ext.isNightMode
import com.gardaria.core.presentation.core.style.*
import com.gardaria.core.utils.AppThemeMode
import kotlinx.coroutines.launch

/**
 * Picks one of four color sets. Default with dynamic keeps the enclosing GlanceTheme colors but
 * swaps in the wallpaper background. Default without dynamic uses the app's light/dark pair.
 * Otherwise isDark picks a single dynamic or static scheme. isDark is not read when isDefaultTheme
 * is true.
 */
@Composable
@SuppressLint("RestrictedApi")
private fun DynamicWidgetTheme(
  isDefaultTheme: Boolean,
  isDark: Boolean,
  isDynamic: Boolean,
  alpha: Float,
  content: @Composable () -> Unit,
) {
  val context = LocalContext.current
  val scope = rememberCoroutineScope()

  val darkColorConfig = GlanceDarkThemeColors(alpha)
  val lightColorConfig = GlanceLightThemeColors(alpha)

  // Held in remembered state so the wallpaper callback can replace them. Writing either one
  // recomposes this function and rebuilds finalColorConfig, dynamicDark and dynamicLight. The
  // dynamic scheme calls need API 31, which WidgetTheme checks before calling here.
  var dynamicDarkColorConfig by remember { mutableStateOf(dynamicDarkColorScheme(context)) }
  var dynamicLightColorConfig by remember { mutableStateOf(dynamicLightColorScheme(context)) }

  // These are the colors of the enclosing GlanceTheme, read before this function installs its own,
  // so finalColorConfig inherits every role except background.
  val hsxColorSchemes = GlanceTheme.colors

  // Current theme colors with only the background replaced by the translucent dynamic one
  val finalColorConfig = colorProviders(
    primary = hsxColorSchemes.primary,
    onPrimary = hsxColorSchemes.onPrimary,
    primaryContainer = hsxColorSchemes.primaryContainer,
    onPrimaryContainer = hsxColorSchemes.onPrimaryContainer,
    secondary = hsxColorSchemes.secondary,
    onSecondary = hsxColorSchemes.onSecondary,
    secondaryContainer = hsxColorSchemes.secondaryContainer,
    onSecondaryContainer = hsxColorSchemes.onSecondaryContainer,
    tertiary = hsxColorSchemes.tertiary,
    onTertiary = hsxColorSchemes.onTertiary,
    tertiaryContainer = hsxColorSchemes.tertiaryContainer,
    onTertiaryContainer = hsxColorSchemes.onTertiaryContainer,
    error = hsxColorSchemes.error,
    errorContainer = hsxColorSchemes.errorContainer,
    onError = hsxColorSchemes.onError,
    onErrorContainer = hsxColorSchemes.onErrorContainer,
    background = ColorProvider(
      day = dynamicLightColorConfig.background.copy(alpha = alpha),
      night = dynamicDarkColorConfig.background.copy(alpha = alpha)
    ),
    onBackground = hsxColorSchemes.onBackground,
    surface = hsxColorSchemes.surface,
    onSurface = hsxColorSchemes.onSurface,
    surfaceVariant = hsxColorSchemes.surfaceVariant,
    onSurfaceVariant = hsxColorSchemes.onSurfaceVariant,
    outline = hsxColorSchemes.outline,
    inverseOnSurface = hsxColorSchemes.inverseOnSurface,
    inverseSurface = hsxColorSchemes.inverseSurface,
    inversePrimary = hsxColorSchemes.inversePrimary,
    widgetBackground = hsxColorSchemes.widgetBackground,
  )

  // Keyed on context: when the context changes, onDispose removes the old callback and a new
  // manager registers a fresh one.
  DisposableEffect(context) {
    val colorsManager = DynamicColorsManager(context)

    // Reload the dynamic color schemes when the wallpaper colors change
    colorsManager.observeWallpaperColors { wallpaperColors, which ->
      if (which and 1 != 0) {
        // Both schemes are rebuilt only when the lowest bit of which is set. The state writes run
        // in the composition's coroutine scope, which is cancelled once this composable leaves the
        // composition.
        scope.launch {
          dynamicDarkColorConfig = dynamicDarkColorScheme(context)
          dynamicLightColorConfig = dynamicLightColorScheme(context)
        }
      }
    }

    onDispose {
      colorsManager.removeCallback()
    }
  }

  // Dynamic schemes get the same alpha rule as the static ones. For example, alpha 0.6f gives a
  // background at 60% opacity, while every other role keeps its own alpha.
  val dynamicDark = dynamicDarkColorConfig.copy(
    background = dynamicDarkColorConfig.background.copy(alpha = alpha)
  )

  val dynamicLight = dynamicLightColorConfig.copy(
    background = dynamicLightColorConfig.background.copy(alpha = alpha)
  )

  if (isDefaultTheme) {
    if (isDynamic) {
      GlanceTheme(colors = finalColorConfig, content = content)
    } else {
      GlanceTheme(
        colors = ColorProviders(light = lightColorConfig, dark = darkColorConfig),
        content = content
      )
    }
  } else {
    // A non-default theme pins a single scheme, so the widget keeps these colors whatever the
    // system night mode is.
    val widgetTheme = when {
      isDynamic -> {
        if (isDark) dynamicDark else dynamicLight
      }

      isDark -> darkColorConfig
      else -> lightColorConfig
    }

    GlanceTheme(colors = ColorProviders(widgetTheme), content = content)
  }
}

/**
 * Fallback below API 31, without wallpaper colors. isDynamic is not passed here, so a widget set
 * to dynamic gets the app's static colors instead.
 */
@Composable
private fun StaticWidgetTheme(
  isDefaultTheme: Boolean,
  isDark: Boolean,
  alpha: Float,
  content: @Composable () -> Unit,
) {
  val darkColorConfig = GlanceDarkThemeColors(alpha)
  val lightColorConfig = GlanceLightThemeColors(alpha)

  if (isDefaultTheme) {
    GlanceTheme(
      colors = ColorProviders(light = lightColorConfig, dark = darkColorConfig),
      content = content
    )
  } else {
    val widgetTheme = if (isDark) {
      darkColorConfig
    } else {
      lightColorConfig
    }

    GlanceTheme(colors = ColorProviders(widgetTheme), content = content)
  }

}

/**
 * App palette for dark widgets, where only background takes alpha. Some tokens fill several roles;
 * for example, md_theme_dark_on_primary_comp is both onPrimary and secondary. Roles not listed
 * keep the darkColorScheme defaults.
 */
fun GlanceDarkThemeColors(alpha: Float): ColorScheme = darkColorScheme(
  primary = md_theme_dark_primary_comp,
  onPrimary = md_theme_dark_on_primary_comp,
  secondary = md_theme_dark_on_primary_comp,
  onSecondary = md_theme_dark_background_comp,
  tertiary = md_theme_dark_tertiary_comp,
  background = md_theme_dark_background_comp.copy(alpha = alpha),
  surfaceVariant = md_theme_dark_surface_comp,
  outlineVariant = md_theme_dark_outline_variant_comp,
  inverseOnSurface = md_theme_dark_inverse_on_surface_comp,
  error = md_theme_light_error,
  onError = md_theme_light_onError,
  tertiaryContainer = md_theme_dark_background_third_comp,
  inverseSurface = md_theme_dark_background_second_comp,
  onTertiaryContainer = md_theme_dark_onTertiaryContainer,
)

/**
 * Light counterpart to the dark palette, with alpha applied only to background.
 * md_theme_light_on_primary_comp fills onPrimary, tertiaryContainer, inverseSurface and
 * onTertiaryContainer.
 */
fun GlanceLightThemeColors(alpha: Float): ColorScheme = lightColorScheme(
  primary = md_theme_light_primary_comp,
  onPrimary = md_theme_light_on_primary_comp,
  secondary = md_theme_light_background_third_comp,
  onSecondary = md_theme_light_background_comp,
  tertiary = md_theme_light_tertiary_comp,
  background = md_theme_light_background_comp.copy(alpha = alpha),
  surfaceVariant = md_theme_light_surface_comp,
  outlineVariant = md_theme_light_outline_variant_comp,
  inverseOnSurface = md_theme_light_inverse_on_surface_comp,
  error = md_theme_light_error,
  onError = md_theme_light_onError,
  tertiaryContainer = md_theme_light_on_primary_comp,
  inverseSurface = md_theme_light_on_primary_comp,
  onTertiaryContainer = md_theme_light_on_primary_comp,
)

/**
 * Entry point that wraps widget content; theme, isDynamic and alpha all come from widgetParams.
 */
@Composable
fun WidgetTheme(
  widgetParams: AppWidgetParams,
  content: @Composable () -> Unit,
) {
  val context = LocalContext.current
  // Dark forces true and Default follows the device night mode. Every other mode gives false.
  val isDark = when (widgetParams.theme) {
    AppThemeMode.Dark -> true
    AppThemeMode.Default -> context.isNightMode
    else -> false
  }

  // Dynamic color schemes are available only from API 31 (VERSION_CODES.S).
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    DynamicWidgetTheme(
      isDefaultTheme = widgetParams.theme == AppThemeMode.Default,
      isDark = isDark,
      isDynamic = widgetParams.isDynamic,
      alpha = widgetParams.alpha,
      content = content
    )
  } else {
    StaticWidgetTheme(
      isDefaultTheme = widgetParams.theme == AppThemeMode.Default,
      isDark = isDark,
      alpha = widgetParams.alpha,
      content = content
    )
  }
}
