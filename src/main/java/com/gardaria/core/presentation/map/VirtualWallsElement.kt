/*
 * Draws the map's virtual walls. Each valid wall's endpoints are mapped through the matrix from
 * MapDrawParams, then drawn as a round-capped line with a filled circle at each end, in the
 * selected-wall color when the wall is selected.
 */
package com.gardaria.core.presentation.map

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.gardaria.core.presentation.map.utils.MapAreaObject

data class VirtualWallsElement(
    val walls: List<MapAreaObject.VirtualWall>,
    val mapDrawParams: MapDrawParams
) : MapElement() {

    override fun draw(scope: DrawScope, scale: Float) {
        // Fetched once per draw call and reused for every wall.
        val transformMatrix = mapDrawParams.getTransformMatrix()
        walls.forEach { wall ->
            if (wall.isValid) {
                val start = transformMatrix.map(wall.fromPoint)
                val end = transformMatrix.map(wall.toPoint)
                val wallColor = if (wall.isSelected) {
                    mapDrawParams.screenConfig.colorScheme.selectedWallColor
                } else {
                    mapDrawParams.virtualWallColor
                }
                scope.run {
                    // Widths and radii are divided by scale, so a line width of 6 at scale 2 is
                    // drawn as 3. The line is drawn first so the anchor circles cover its ends.
                    drawLine(
                        color = wallColor,
                        start = start,
                        end = end,
                        strokeWidth = mapDrawParams.virtualWallLineWidth / scale,
                        cap = StrokeCap.Round,
                    )
                    drawCircle(
                        color = wallColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = start
                    )
                    drawCircle(
                        color = wallColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = end
                    )
                }
            }
        }
    }
}
