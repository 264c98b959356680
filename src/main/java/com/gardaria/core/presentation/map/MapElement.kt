/*
 * Sealed base for map drawables, each of which paints itself into a DrawScope at the given scale.
 */
package com.gardaria.core.presentation.map

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.drawscope.DrawScope

@Stable
sealed class MapElement {
    abstract fun draw(scope: DrawScope, scale: Float)
}
