/*
 * Draws every valid target area as a rectangle filled with the target background colour and
 * outlined in the target line colour, plus eight anchor dots when the area is selected. Corners
 * come from passing the area's two stored points through the transform matrix, which is built once
 * per draw. Stroke width and anchor radius are divided by scale, and no text is drawn.
 */
package com.gardaria.core.presentation.map.drawing

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.geometry.Rect

data class TargetAreasElement(
    val areas: List<MapAreaObject.TargetArea>,
    val mapDrawParams: MapDrawParams,
) : MapElement() {

    override fun draw(scope: DrawScope, scale: Float) {
        val transformMatrix = mapDrawParams.getTransformMatrix()
        areas.forEach { area ->
            if (!area.isValid) {
                return@forEach
            }
            // Rect(topLeft, bottomRight) takes the transformed points as given, and the named
            // corners below are read back from it.
            val bounds = Rect(
                transformMatrix.map(area.topLeft),
                transformMatrix.map(area.bottomRight),
            )
            val tr = bounds.topRight
            val bl = bounds.bottomLeft
            val tl = bounds.topLeft
            val br = bounds.bottomRight
            // The closing tl makes PointMode.Polygon draw the fourth edge back to the start.
            val perimeter = listOf(tl, tr, br, bl, tl)
            val polygonPath = Path().apply {
                moveTo(tl.x, tl.y)
                lineTo(tr.x, tr.y)
                lineTo(br.x, br.y)
                lineTo(bl.x, bl.y)
                close()
            }

            // The fill goes first so the outline and handles paint over its edge.
            scope.drawPath(
                path = polygonPath,
                color = mapDrawParams.targetAreaBgColor
            )
            // If the scope is scaled by scale, dividing keeps the outline at its configured width
            // on screen; a width of 4 at scale 2 draws 2 units.
            scope.drawPoints(
                pointMode = PointMode.Polygon,
                color = mapDrawParams.targetAreaLineColor,
                points = perimeter,
                strokeWidth = mapDrawParams.areaStrokeWidth / scale,
            )

            // Handles go at the corners and edge midpoints, clockwise from top-left, all in the
            // line colour.
            if (area.isSelected) {
                scope.drawCircle(
                    color = mapDrawParams.targetAreaLineColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = tl
                )
                scope.drawCircle(
                    color = mapDrawParams.targetAreaLineColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = bounds.topCenter
                )
                scope.drawCircle(
                    color = mapDrawParams.targetAreaLineColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = tr
                )
                scope.drawCircle(
                    color = mapDrawParams.targetAreaLineColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = bounds.centerRight
                )
                scope.drawCircle(
                    color = mapDrawParams.targetAreaLineColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = br
                )
                scope.drawCircle(
                    color = mapDrawParams.targetAreaLineColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = bounds.bottomCenter
                )
                scope.drawCircle(
                    color = mapDrawParams.targetAreaLineColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = bl
                )
                scope.drawCircle(
                    color = mapDrawParams.targetAreaLineColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = bounds.centerLeft
                )
            }
        }
    }
}
