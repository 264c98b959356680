/*
 * Draws each valid room as an axis-aligned rectangle with a translucent fill, an opaque outline,
 * optional anchor dots and its name inside. Only the top-left and bottom-right corners go through
 * the transform matrix, and the Rect built from them supplies the other corners and edge
 * midpoints. Stroke width, anchor radius and text size are divided by scale. The room color is
 * picked from the current map theme, so the same room can change color when the theme changes.
 */
package com.gardaria.core.presentation.map

import android.app.Application
import android.graphics.Paint
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import com.gardaria.core.presentation.map.utils.MapAreaObject
import com.gardaria.core.presentation.map.utils.roomName
import com.gardaria.core.utils.TextRect
import androidx.compose.ui.graphics.Paint as ComposePaint

data class RoomsElement(
    val application: Application,
    val rooms: List<MapAreaObject.Room>,
    val mapDrawParams: MapDrawParams
): MapElement() {

    /**
     * Rooms are drawn in list order, so a later room paints over an earlier one where they
     * overlap.
     */
    override fun draw(scope: DrawScope, scale: Float) = scope.run {
        val transformMatrix = mapDrawParams.getTransformMatrix()
        rooms.forEach {
            if (it.isValid()) {
                val roomRect = Rect(
                    topLeft = transformMatrix.map(it.topLeft),
                    bottomRight = transformMatrix.map(it.bottomRight)
                )

                // The top-left corner is repeated to close the outline, since PointMode.Polygon
                // only joins consecutive points and never links the last back to the first.
                val points = listOf(
                    roomRect.topLeft,
                    roomRect.topRight,
                    roomRect.bottomRight,
                    roomRect.bottomLeft,
                    roomRect.topLeft
                )

                val path = Path().apply {
                    moveTo(roomRect.topLeft.x, roomRect.topLeft.y)
                    lineTo(roomRect.topRight.x, roomRect.topRight.y)
                    lineTo(roomRect.bottomRight.x, roomRect.bottomRight.y)
                    lineTo(roomRect.bottomLeft.x, roomRect.bottomLeft.y)
                    close()
                }

                // The theme is read again through MapPreferences for every valid room.
                val mapTheme = MapPreferences.getMapTheme(application)
                val color = it.color.getColor(mapTheme)

                // The fill uses the room color at 0.67 alpha while the outline uses it opaque, so
                // the border stands out from the interior.
                drawPath(
                    path = path,
                    color = color.copy(alpha = 0.67f)
                )

                // Example: an areaStrokeWidth of 4 at scale 2 gives a stroke of 2, half of what it
                // is at scale 1.
                drawPoints(
                    points = points,
                    pointMode = PointMode.Polygon,
                    color = color,
                    strokeWidth = mapDrawParams.areaStrokeWidth / scale,
                    cap = StrokeCap.Round
                )

                // Selected rooms get eight anchor dots: the four corners and the four edge
                // midpoints, going clockwise from the top left.
                if (it.isSelected) {
                    drawCircle(
                        color = color,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = roomRect.topLeft
                    )
                    drawCircle(
                        color = color,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = roomRect.topCenter
                    )
                    drawCircle(
                        color = color,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = roomRect.topRight
                    )
                    drawCircle(
                        color = color,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = roomRect.centerRight
                    )
                    drawCircle(
                        color = color,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = roomRect.bottomRight
                    )
                    drawCircle(
                        color = color,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = roomRect.bottomCenter
                    )
                    drawCircle(
                        color = color,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = roomRect.bottomLeft
                    )
                    drawCircle(
                        color = color,
                        radius = mapDrawParams.anchorRadius / scale,
                        center = roomRect.centerLeft
                    )
                }

                val density = mapDrawParams.screenConfig.density
                val name = roomName(it, application)
                // asFrameworkPaint yields an android.graphics.Paint, the type TextRect takes and
                // the native canvas draws with.
                val textPaint = ComposePaint().asFrameworkPaint()
                // Example: density 2 at scale 1 gives text size 32, and 16 at scale 2.
                textPaint.textSize = density * 16 / scale
                textPaint.isAntiAlias = true
                textPaint.textAlign = Paint.Align.CENTER
                textPaint.color = mapDrawParams.textColor.toArgb()
                val textRect = TextRect(textPaint)
                // Padding is 8 density-scaled units, subtracted once from each dimension; a room
                // 200 wide at density 2 leaves 184 for the text.
                val padding = mapDrawParams.screenConfig.density * 8
                // textBounds is built from the same mapped corners as roomRect, so both cover the
                // same area.
                val textBounds = Rect(
                    topLeft = transformMatrix.map(it.topLeft),
                    bottomRight = transformMatrix.map(it.bottomRight)
                )
                textRect.prepare(name, (textBounds.width - padding).toInt(), (textBounds.height - padding).toInt())
                // The room center is passed as integers, so fractional pixels are truncated.
                textRect.draw(
                    drawContext.canvas.nativeCanvas,
                    textBounds.center.x.toInt(),
                    textBounds.center.y.toInt()
                )
            }
        }
    }
}
