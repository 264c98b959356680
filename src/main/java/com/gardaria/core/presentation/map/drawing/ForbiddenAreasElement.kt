/*
 * Draws each valid forbidden area as an axis-aligned rectangle on the map. The two stored corners
 * are mapped through the transform matrix and rebuilt into a rectangle. The rectangle is filled
 * with a paint chosen by zone type and then outlined. When the area is selected, eight anchor
 * circles are added at its corners and edge midpoints. Stroke width and anchor radius are divided
 * by mapScale, so they get thinner in map units as the zoom increases.
 */
package com.gardaria.core.presentation.map.drawing

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import com.gardaria.core.data.model.ForbiddenZoneType
import androidx.compose.ui.geometry.Rect

internal data class ForbiddenAreasElement(
    val areas: List<MapAreaObject.ForbiddenArea>,
    val mapDrawParams: MapDrawParams
) : MapElement() {
    override fun draw(scope: DrawScope, mapScale: Float) {
        val mapMatrixLocal = mapDrawParams.getTransformMatrix()
        areas.forEach {
            // return@forEach skips only this area and leaves the remaining ones to be drawn.
            if (!it.isValid) return@forEach
            val topLeft = mapMatrixLocal.map(it.topLeft)
            val bottomRight = mapMatrixLocal.map(it.bottomRight)

            // The mapped corners need not stay top-left and bottom-right, so min and max rebuild a
            // normalised rect; for example, mapped points (50,10) and (10,40) give left 10, top
            // 10, right 50 and bottom 40.
            val bounds = Rect(
                minOf(topLeft.x, bottomRight.x), minOf(topLeft.y, bottomRight.y),
                maxOf(topLeft.x, bottomRight.x), maxOf(topLeft.y, bottomRight.y)
            )
            //region Drawing
            val points = listOf(
                bounds.topLeft,
                bounds.topRight,
                bounds.bottomRight,
                bounds.bottomLeft,
                bounds.topLeft,
            )
            // The path traces the same four corners as the points list, and close() gives a closed
            // shape to fill.
            val path = Path().apply {
                moveTo(bounds.topLeft.x, bounds.topLeft.y)
                lineTo(bounds.topRight.x, bounds.topRight.y)
                lineTo(bounds.bottomRight.x, bounds.bottomRight.y)
                lineTo(bounds.bottomLeft.x, bounds.bottomLeft.y)
                close()
            }
            // This when has no else branch, so it must cover every ForbiddenZoneType; adding a new
            // type needs a new branch here. Normal uses the dry paint, and each paint is built for
            // the current mapScale.
            val brush = when (it.zoneType) {
                ForbiddenZoneType.Wet -> mapDrawParams.forbiddenWetBgPaint(mapScale)
                ForbiddenZoneType.Both -> mapDrawParams.forbiddenBothBgPaint(mapScale)
                ForbiddenZoneType.Normal -> mapDrawParams.forbiddenDryBgPaint(mapScale)
            }
            // The brush is a Paint rather than a DrawScope colour or style, so the path is drawn
            // straight onto the underlying Canvas.
            scope.drawIntoCanvas {
                it.drawPath(path, brush)
            }
            // PointMode.Polygon joins consecutive points, and topLeft appears again at the end of
            // points, so the outline closes. Drawing it after the fill keeps the border on top;
            // for example, a width of 4 at mapScale 2 draws 2.
            scope.drawPoints(
                points,
                PointMode.Polygon,
                mapDrawParams.forbiddenAreaLineColor,
                mapDrawParams.areaStrokeWidth / mapScale,
                cap = StrokeCap.Round
            )
            // The anchors go clockwise from top-left, alternating corners and edge midpoints,
            // eight circles in all, each in the outline colour.
            if (it.isSelected) {
                scope.drawCircle(
                    mapDrawParams.forbiddenAreaLineColor,
                    mapDrawParams.anchorRadius / mapScale,
                    center = bounds.topLeft
                )
                scope.drawCircle(
                    mapDrawParams.forbiddenAreaLineColor,
                    mapDrawParams.anchorRadius / mapScale,
                    center = bounds.topCenter
                )
                scope.drawCircle(
                    mapDrawParams.forbiddenAreaLineColor,
                    mapDrawParams.anchorRadius / mapScale,
                    center = bounds.topRight
                )
                scope.drawCircle(
                    mapDrawParams.forbiddenAreaLineColor,
                    mapDrawParams.anchorRadius / mapScale,
                    center = bounds.centerRight
                )
                scope.drawCircle(
                    mapDrawParams.forbiddenAreaLineColor,
                    mapDrawParams.anchorRadius / mapScale,
                    center = bounds.bottomRight
                )
                scope.drawCircle(
                    mapDrawParams.forbiddenAreaLineColor,
                    mapDrawParams.anchorRadius / mapScale,
                    center = bounds.bottomCenter
                )
                scope.drawCircle(
                    mapDrawParams.forbiddenAreaLineColor,
                    mapDrawParams.anchorRadius / mapScale,
                    center = bounds.bottomLeft
                )
                scope.drawCircle(
                    mapDrawParams.forbiddenAreaLineColor,
                    mapDrawParams.anchorRadius / mapScale,
                    center = bounds.centerLeft
                )
            }
            //endregion
        }
    }
}
