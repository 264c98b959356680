/*
 * Draws each valid target area as a filled quadrilateral with an outline and, when selected, eight
 * anchor dots, using fixed colors from mapDrawParams. All four corners are mapped separately
 * through the transform matrix, so the shape keeps whatever rotation or skew the matrix gives it,
 * unlike the rooms drawing, which rebuilds an axis-aligned Rect from two corners. Stroke width and
 * anchor radius are divided by scale.
 */
package com.gardaria.core.presentation.map

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.gardaria.core.presentation.map.utils.MapAreaObject
import com.gardaria.core.presentation.map.utils.getBottomCenter
import com.gardaria.core.presentation.map.utils.getCenterLeft
import com.gardaria.core.presentation.map.utils.getCenterRight
import com.gardaria.core.presentation.map.utils.getTopCenter

data class TargetAreasElement(
    val areas: List<MapAreaObject.TargetArea>,
    val mapDrawParams: MapDrawParams
): MapElement() {

    /**
     * Areas that fail isValid are skipped and leave nothing on the canvas.
     */
    override fun draw(scope: DrawScope, scale: Float) = scope.run {
        val transformMatrix = mapDrawParams.getTransformMatrix()
        areas.forEach {
            if (it.isValid()) {
                val topLeft = transformMatrix.map(it.topLeft)
                val topRight = transformMatrix.map(it.topRight)
                val bottomRight = transformMatrix.map(it.bottomRight)
                val bottomLeft = transformMatrix.map(it.bottomLeft)

                // The corners are mapped a second time here instead of reusing topLeft and the
                // others; the fifth point repeats the first so the Polygon outline closes.
                val points = listOf(
                    transformMatrix.map(it.topLeft),
                    transformMatrix.map(it.topRight),
                    transformMatrix.map(it.bottomRight),
                    transformMatrix.map(it.bottomLeft),
                    transformMatrix.map(it.topLeft)
                )

                // close adds the edge from bottom-left back to top-left.
                val path = Path().apply {
                    moveTo(topLeft.x, topLeft.y)
                    lineTo(topRight.x, topRight.y)
                    lineTo(bottomRight.x, bottomRight.y)
                    lineTo(bottomLeft.x, bottomLeft.y)
                    close()
                }

                // The fill is drawn before the outline so the line stays visible on top of it.
                drawPath(
                    path = path,
                    color = mapDrawParams.targetAreaBgColor
                )

                // Example: an areaStrokeWidth of 6 at scale 3 gives a stroke of 2.
                drawPoints(
                    points = points,
                    pointMode = PointMode.Polygon,
                    color = mapDrawParams.targetAreaLineColor,
                    strokeWidth = mapDrawParams.areaStrokeWidth / scale,
                    cap = StrokeCap.Round
                )

                // Edge midpoints come from the getTopCenter, getCenterRight, getBottomCenter and
                // getCenterLeft helpers applied to the source area, then are mapped like the
                // corners; the dots run clockwise from the top left.
                if (it.isSelected) {
                    drawCircle(
                        color = mapDrawParams.targetAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = transformMatrix.map(it.topLeft)
                    )
                    drawCircle(
                        color = mapDrawParams.targetAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = transformMatrix.map(it.getTopCenter())
                    )
                    drawCircle(
                        color = mapDrawParams.targetAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = transformMatrix.map(it.topRight)
                    )
                    drawCircle(
                        color = mapDrawParams.targetAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = transformMatrix.map(it.getCenterRight())
                    )
                    drawCircle(
                        color = mapDrawParams.targetAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = transformMatrix.map(it.bottomRight)
                    )
                    drawCircle(
                        color = mapDrawParams.targetAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = transformMatrix.map(it.getBottomCenter())
                    )
                    drawCircle(
                        color = mapDrawParams.targetAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = transformMatrix.map(it.bottomLeft)
                    )
                    // The anchor dots are drawn after the outline, so each one covers the line at
                    // its point.
                    drawCircle(
                        color = mapDrawParams.targetAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = transformMatrix.map(it.getCenterLeft())
                    )
                }
            }
        }
    }
}
