/*
 * Paints forbidden map zones onto a Compose canvas. Each valid area's four corners go through the
 * transform matrix from mapDrawParams. The resulting quadrilateral is filled with a paint picked
 * by zone type and then outlined. A selected area also gets eight anchor circles, at its corners
 * and edge midpoints. Outline width and anchor radius are divided by the scale passed to draw, so
 * they get thinner and smaller as scale grows.
 */
package com.gardaria.core.presentation.map

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.gardaria.core.data.model.ForbiddenZoneType
import com.gardaria.core.presentation.map.utils.MapAreaObject
import com.gardaria.core.presentation.map.utils.getBottomCenter
import com.gardaria.core.presentation.map.utils.getCenterLeft
import com.gardaria.core.presentation.map.utils.getCenterRight
import com.gardaria.core.presentation.map.utils.getTopCenter

data class ForbiddenAreasElement(
    val areas: List<MapAreaObject.ForbiddenArea>,
    val mapDrawParams: MapDrawParams
): MapElement() {
    /**
     * Areas are drawn in list order, so a later area's fill covers an earlier area's outline where
     * they overlap. Within one area the fill comes first, so its outline and anchors stay on top.
     */
    override fun draw(scope: DrawScope, scale: Float) {
        // Computed once per call and shared by every area, because area corners are untransformed
        // and only become canvas positions after matrix.map.
        val matrix = mapDrawParams.getTransformMatrix()

        // Any area whose isValid() returns false is skipped whole, with no fill, outline or
        // anchors.
        areas.forEach { area ->
            if (area.isValid()) {
                val topLeft = matrix.map(area.topLeft)
                val topRight = matrix.map(area.topRight)
                val bottomRight = matrix.map(area.bottomRight)
                val bottomLeft = matrix.map(area.bottomLeft)
                // The first corner is repeated at the end because PointMode.Polygon only joins
                // consecutive points; without it the edge from bottom-left back to top-left would
                // not be stroked.
                val points = mutableListOf(
                    matrix.map(area.topLeft), matrix.map(area.topRight),
                    matrix.map(area.bottomRight), matrix.map(area.bottomLeft),
                    matrix.map(area.topLeft)
                )

                // The fill needs a Path rather than a point list, and close() supplies the fourth
                // edge here.
                val path = Path().apply {
                    moveTo(topLeft.x, topLeft.y)
                    lineTo(topRight.x, topRight.y)
                    lineTo(bottomRight.x, bottomRight.y)
                    lineTo(bottomLeft.x, bottomLeft.y)
                    close()
                }

                // Used as an expression with no else branch, so it must cover every
                // ForbiddenZoneType, and a new type will not compile until it gets a branch here.
                // Normal maps to the dry paint.
                val color = when(area.zoneType) {
                    ForbiddenZoneType.Wet -> mapDrawParams.forbiddenWetBgPaint(scale)
                    ForbiddenZoneType.Normal -> mapDrawParams.forbiddenDryBgPaint(scale)
                    ForbiddenZoneType.Both -> mapDrawParams.forbiddenBothBgPaint(scale)
                }
                // Drawn through the underlying canvas because the value passed is a paint object,
                // not a Color, whatever the variable's name.
                scope.drawContext.canvas.drawPath(path, color)

                // Worked example: an areaStrokeWidth of 6 at scale 3 gives a 2-unit stroke. The
                // anchor circles below scale anchorRadius the same way.
                scope.drawPoints(
                    points = points,
                    pointMode = PointMode.Polygon,
                    color = mapDrawParams.forbiddenAreaLineColor,
                    strokeWidth = mapDrawParams.areaStrokeWidth / scale,
                    cap = StrokeCap.Round
                )

                // Вывод точек управления
                if (area.isSelected()) {
                    //top-left
                    scope.drawCircle(
                        color = mapDrawParams.forbiddenAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = matrix.map(area.topLeft)
                    )
                    //top-center
                    scope.drawCircle(
                        color = mapDrawParams.forbiddenAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = matrix.map(area.getTopCenter())
                    )
                    //top-right
                    scope.drawCircle(
                        color = mapDrawParams.forbiddenAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = matrix.map(area.topRight)
                    )
                    //center-right
                    scope.drawCircle(
                        color = mapDrawParams.forbiddenAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = matrix.map(area.getCenterRight())
                    )
                    //bottom-right
                    scope.drawCircle(
                        color = mapDrawParams.forbiddenAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = matrix.map(area.bottomRight)
                    )
                    //bottom-center
                    scope.drawCircle(
                        color = mapDrawParams.forbiddenAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = matrix.map(area.getBottomCenter())
                    )
                    //bottom-left
                    scope.drawCircle(
                        color = mapDrawParams.forbiddenAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = matrix.map(area.bottomLeft)
                    )
                    //center-left
                    scope.drawCircle(
                        color = mapDrawParams.forbiddenAreaLineColor,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = matrix.map(area.getCenterLeft())
                    )
                }
            }
        }

    }
}
