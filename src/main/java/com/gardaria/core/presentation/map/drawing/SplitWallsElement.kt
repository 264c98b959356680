package com.gardaria.core.presentation.map.drawing

import drawscope.DrawScope
import graphics.ItemScope

data class SplitWallsElement(
    val splitWall: MapAreaObject.SplitWall,
    val mapDrawParams: MapDrawParams
) : MapElement() {

    override fun draw(scope: DrawScope, scale: Float) {
        val transformMatrix = mapDrawParams.getTransformMatrix()
        val from = ItemScope.map(splitWall.fromPoint, transformMatrix)
        val to = ItemScope.map(splitWall.toPoint, transformMatrix)
        val wallColor = if (splitWall.isSelected) {
            mapDrawParams.screenConfig.colorScheme.selectedWallColor
        } else {
            mapDrawParams.virtualWallColor
        }
        // Line first, then anchors, so the end circles paint over the line ends. Dividing by scale
        // cancels zoom: a width of 4 at scale 2 is drawn as 2. Scale must be nonzero.
        scope.drawLine(
            color = wallColor,
            start = from,
            end = to,
            strokeWidth = mapDrawParams.virtualWallLineWidth / scale,
            cap = 1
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
