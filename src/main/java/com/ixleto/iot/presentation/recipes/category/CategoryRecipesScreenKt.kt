/*
 * Holds two composable lambdas that draw icons with the Material Icon: one paints a drawable
 * looked up by a raw integer resource id, the other the filled Favorite vector.
 */
package com.ixleto.iot.presentation.recipes.category

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

internal object CategoryRecipesScreenIcons {
    // Drawable icon drawn with the default tint
    internal val drawableIcon: @Composable () -> Unit = {
        Icon(painter = painterResource(id = 2131165578), contentDescription = null)
    }

    /**
     * The tint is fixed to white, so it ignores the surrounding content color, and the null
     * contentDescription makes the icon decorative for accessibility services.
     */
    internal val tintedVectorIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Favorite, contentDescription = null, tint = Color.White)
    }
}
