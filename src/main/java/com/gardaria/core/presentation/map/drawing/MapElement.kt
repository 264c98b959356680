/*
 * A sealed base for map drawables, each of which draws into a DrawScope at a scale.
 */
package com.gardaria.core.presentation.map.drawing

import androidx.compose.ui.graphics.drawscope.DrawScope

sealed class MapElement {

    abstract fun draw(drawScope: DrawScope, scale: Float)
}
