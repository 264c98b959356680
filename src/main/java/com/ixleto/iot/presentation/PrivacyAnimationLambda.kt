/*
 * Composable matching an animated destination's scope-and-entry signature, showing the privacy
 * screen wrapped in DefaultAnimation.
 */
package com.ixleto.iot.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.gardaria.core.presentation.DefaultAnimation

object PrivacyAnimationLambda {
    @Composable
    fun renderPrivacyAnimation(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        DefaultAnimation { PrivacyLambda.renderPrivacy() }
    }
}
