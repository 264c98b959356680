/*
 * Serializable appearance settings for an app widget, with a shared default instance.
 */
package com.ixleto.iot.domain.appwidget

import com.gardaria.core.utils.AppThemeMode
import kotlinx.serialization.Serializable

@Serializable
data class AppWidgetParams(
    val theme: AppThemeMode,
    val isDynamic: Boolean,
    val alpha: Float
) {
    companion object {
        /**
         * Default: dark theme, dynamic off, alpha 1.0.
         */
        val DEFAULT = AppWidgetParams(
            theme = AppThemeMode.Dark,
            isDynamic = false,
            alpha = 1.0f
        )
    }
}
