/*
 * Converts between AppThemeMode and AppCompat's process-wide default night mode, in both
 * directions.
 */
package com.gardaria.core.utils

import androidx.appcompat.app.AppCompatDelegate

object StyleUtils {

    fun applyCurrentAppTheme(appThemeMode: AppThemeMode) {
        val nightMode = when (appThemeMode) {
            AppThemeMode.Default -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            AppThemeMode.Dark -> AppCompatDelegate.MODE_NIGHT_YES
            AppThemeMode.Light -> AppCompatDelegate.MODE_NIGHT_NO
        }
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }

    /**
     * Any night mode other than NO or YES, for example follow-system or an unset value, reads back
     * as Default.
     */
    fun getCurrentAppTheme(): AppThemeMode {
        val appTheme = when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_NO -> AppThemeMode.Light
            AppCompatDelegate.MODE_NIGHT_YES -> AppThemeMode.Dark
            else -> AppThemeMode.Default
        }
        return appTheme
    }


}
