/*
 * Composable wrapper that shows MapSettingsScreen with no arguments.
 */
package com.ixleto.iot.presentation

import androidx.compose.runtime.Composable
import com.gardaria.core.presentation.map.settings.MapSettingsScreen

object MapSettingsLambda {
    @Composable
    fun renderMapSettings() {
        MapSettingsScreen()
    }
}
