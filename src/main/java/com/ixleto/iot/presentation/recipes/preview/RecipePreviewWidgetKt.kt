/*
 * Exposes two stateless composable lambdas that draw drawables from the app's R class through the
 * Material 3 Icon, each tinted white and marked decorative.
 */
package com.ixleto.iot.presentation.recipes.preview

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.ixleto.iot.R

internal object RecipePreviewWidgetIcons {
    /**
     * An R.drawable reference is checked at compile time, so a renamed or deleted resource fails
     * the build.
     */
    internal val automationActionsIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.automation_actions),
            contentDescription = null,
            tint = Color.White
        )
    }

    /**
     * Callers invoke this lambda as refreshIcon() inside a composition, because painterResource
     * can only run there.
     */
    internal val refreshIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_refresh),
            contentDescription = null,
            tint = Color.White
        )
    }
}
