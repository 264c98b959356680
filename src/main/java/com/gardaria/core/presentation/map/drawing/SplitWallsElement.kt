/*
 * Draws one split wall as a round-capped line between its two transformed end points, with an
 * anchor dot at each end. The wall's selection flag picks the colour, and the line width and
 * anchor radius are divided by the current scale.
 */
package com.gardaria.core.presentation.map.drawing

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope

data class SplitWallsElement(
    val splitWall: MapAreaObject.SplitWall,
    val mapDrawParams: MapDrawParams
) : MapElement() {

    override fun draw(scope: DrawScope, scale: Float) {
        val transformMatrix = mapDrawParams.getTransformMatrix()
        val from = transformMatrix.map(splitWall.fromPoint)
        val to = transformMatrix.map(splitWall.toPoint)
        val wallColor = if (splitWall.isSelected) {
            mapDrawParams.screenConfig.colorScheme.selectedWallColor
        } else {
            mapDrawParams.virtualWallColor
        }
        // The line and both anchors share one colour, so a selected wall's end dots change colour
        // along with the line.
        scope.drawLine(
            color = wallColor,
            start = from,
            end = to,
            strokeWidth = mapDrawParams.virtualWallLineWidth / scale,
            cap = StrokeCap.Round
        )

        scope.drawCircle(
            color = wallColor,
            radius = mapDrawParams.anchorRadius / scale,
            center = from
        )
        scope.drawCircle(
            color = wallColor,
            radius = mapDrawParams.anchorRadius / scale,
            center = to,
        )
    }
}
