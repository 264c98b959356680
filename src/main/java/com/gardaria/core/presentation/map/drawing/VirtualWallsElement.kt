/*
 * Draws each valid virtual wall as a round-capped line between its transformed end points, with an
 * anchor dot at both ends. A selected wall takes the scheme's selected wall colour and the others
 * take the shared virtual wall colour; line width and anchor radius are divided by scale.
 */
package com.gardaria.core.presentation.map.drawing

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope

data class VirtualWallsElement(
    val walls: List<MapAreaObject.VirtualWall>,
    val mapDrawParams: MapDrawParams,
) : MapElement() {

    override fun draw(scope: DrawScope, scale: Float) {
        val transformMatrix = mapDrawParams.getTransformMatrix()
        walls.forEach { virtualWall ->
            if (!virtualWall.isValid) {
                return@forEach
            }
            val from = transformMatrix.map(virtualWall.fromPoint)
            val to = transformMatrix.map(virtualWall.toPoint)
            val wallColor = if (virtualWall.isSelected) {
                mapDrawParams.screenConfig.colorScheme.selectedWallColor
            } else {
                mapDrawParams.virtualWallColor
            }
            scope.drawLine(
                color = wallColor,
                start = from,
                end = to,
                strokeWidth = mapDrawParams.virtualWallLineWidth / scale,
                cap = StrokeCap.Round
            )

            // The anchors are drawn after the line so they cover its rounded ends.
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
}
