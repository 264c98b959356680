/*
 * Composable matching an animated destination's scope-and-entry signature, showing map settings
 * wrapped in DefaultAnimation.
 */
package com.ixleto.iot.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.gardaria.core.presentation.DefaultAnimation

object MapSettingsAnimationLambda {
    @Composable
    fun renderMapSettingsAnimation(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        DefaultAnimation { MapSettingsLambda.renderMapSettings() }
    }
}
