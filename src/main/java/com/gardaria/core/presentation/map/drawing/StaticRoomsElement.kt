/*
 * Paints every valid room as a translucent filled rectangle with a solid outline in the room's
 * theme colour, adds eight anchor dots when the room is selected, and centres the room's name
 * inside. Each room's two stored corners pass through the transform matrix from MapDrawParams,
 * which is built once per draw, and the resulting Rect supplies every corner and edge midpoint.
 * Stroke and anchor sizes are divided by scale, and the text size is also multiplied by screen
 * density.
 */
package com.gardaria.core.presentation.map.drawing

import android.app.Application
import android.graphics.Paint
import com.gardaria.core.utils.TextRect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.geometry.Rect
import kotlin.math.abs

data class StaticRoomsElement(
    val application: Application,
    val rooms: List<MapAreaObject.Room>,
    val mapDrawParams: MapDrawParams,
    val theme: MapTheme
) : MapElement() {

    override fun draw(scope: DrawScope, scale: Float) {
        val transformMatrix = mapDrawParams.getTransformMatrix()
        // Rooms are painted in list order, so a later room covers an earlier one where they
        // overlap.
        rooms.forEach { room ->
            if (!room.isValid) {
                return@forEach
            }
            val bounds = Rect(
                transformMatrix.map(room.topLeft),
                transformMatrix.map(room.bottomRight),
            )
            val tr = bounds.topRight
            val bl = bounds.bottomLeft
            val tl = bounds.topLeft
            val br = bounds.bottomRight
            // PointMode.Polygon joins only consecutive points, so tl is repeated at the end to
            // close the outline.
            val perimeter = listOf(tl, tr, br, bl, tl)
            val path = Path().apply {
                moveTo(tl.x, tl.y)
                lineTo(tr.x, tr.y)
                lineTo(br.x, br.y)
                lineTo(bl.x, bl.y)
                close()
            }
            val roomColor = room.color.getColor(theme)
            // The fill is drawn first at 0.67 alpha, then the outline at full colour, so the edge
            // stays stronger than the interior.
            scope.drawPath(
                path = path,
                color = roomColor.copy(alpha = 0.67f)
            )
            scope.drawPoints(
                pointMode = PointMode.Polygon,
                color = roomColor,
                points = perimeter,
                strokeWidth = mapDrawParams.areaStrokeWidth / scale,
            )

            // Selection adds eight handles: the four corners and the four edge midpoints, in
            // clockwise order from top-left.
            if (room.isSelected) {
                scope.drawCircle(
                    color = roomColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = tl
                )
                scope.drawCircle(
                    color = roomColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = bounds.topCenter
                )
                scope.drawCircle(
                    color = roomColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = tr
                )
                scope.drawCircle(
                    color = roomColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = bounds.centerRight
                )
                scope.drawCircle(
                    color = roomColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = br
                )
                scope.drawCircle(
                    color = roomColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = bounds.bottomCenter
                )
                scope.drawCircle(
                    color = roomColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = bl
                )
                scope.drawCircle(
                    color = roomColor,
                    radius = mapDrawParams.anchorRadius / scale,
                    center = bounds.centerLeft
                )
            }

            val density = mapDrawParams.screenConfig.density
            val roomName = room.roomName(application)
            TextRect(
                androidx.compose.ui.graphics.Paint().asFrameworkPaint().apply {
                    // Dividing by scale keeps the text size fixed on screen under zoom; for
                    // density 2 and scale 2 the paint size is 16.
                    textSize = 16 * density / scale
                    isAntiAlias = true
                    textAlign = Paint.Align.CENTER
                    color = mapDrawParams.textColor.toArgb()
                }
            ).apply {
                // abs keeps the width positive even if the transform leaves right to the left of
                // left. The width loses 8*density of padding, so a 200-wide rect at density 2
                // allows 184, and the height allowance is twice the rect height.
                prepare(
                    roomName,
                    (abs(bounds.right - bounds.left) - 8 * density).toInt(),
                    (abs(bounds.bottom - bounds.top) * 2).toInt()
                )
                // The label is drawn last so it sits above the fill, outline and handles; the rect
                // centre is truncated to whole pixels.
                draw(
                    scope.drawContext.canvas.nativeCanvas,
                    bounds.center.x.toInt(),
                    bounds.center.y.toInt()
                )
            }
        }
    }
}
