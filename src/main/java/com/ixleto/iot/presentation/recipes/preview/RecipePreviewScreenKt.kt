/*
 * Provides two composable icon lambdas built on the Material 3 Icon: one paints a drawable found
 * by a raw integer resource id, the other paints the filled Favorite vector in white.
 */
package com.ixleto.iot.presentation.recipes.preview

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

internal object RecipePreviewScreenIcons {
    // Drawable icon drawn with the default tint
    internal val drawableIcon: @Composable () -> Unit = {
        Icon(painter = painterResource(id = 2131165565), contentDescription = null)
    }

    /**
     * The null contentDescription makes accessibility services treat this icon as decorative, so
     * any meaning must come from nearby text.
     */
    internal val tintedVectorIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Favorite, contentDescription = null, tint = Color.White)
    }
}
