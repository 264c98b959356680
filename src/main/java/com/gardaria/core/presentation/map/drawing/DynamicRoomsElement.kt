/*
 * Draws a text label for each room in roomsInfo onto the map canvas. Each room position is mapped
 * through the map transform matrix and then rotated about the canvas centre. The label text is the
 * user's room name, or else a default name for the room's location type, or else a generic room
 * string. Each label is drawn twice through TextRect: first a black stroked outline, then a filled
 * copy in the configured text colour on top of it.
 */
package com.gardaria.core.presentation.map.drawing

import android.app.Application
import android.graphics.Color
import android.graphics.Paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import com.gardaria.core.R
import com.gardaria.core.domain.device.map.LocationRoom
import com.gardaria.core.domain.device.map.defaultRoomName
import com.gardaria.core.domain.profile.mapLocation.UserDeviceRoom
import com.gardaria.core.presentation.map.utils.rotateDegrees
import com.gardaria.core.utils.TextRect
import kotlin.math.max

internal data class DynamicRoomsElement(
    val application: Application,
    val roomsInfo: Map<Byte, Offset>,
    val locationRooms: List<LocationRoom>,
    val userDeviceRooms: Map<Long, UserDeviceRoom>?,
    val mapDrawParams: MapDrawParams
) : MapElement() {

    /**
     * The density is read once at construction, and both text size and padding scale with it.
     */
    private val screenConfigDensity = mapDrawParams.screenConfig.density
    override fun draw(scope: DrawScope, mapScale: Float) {
        // The matrix is fetched once per draw, so every label in this pass uses the same
        // transform.
        val mapMatrixLocal = mapDrawParams.getTransformMatrix()
        // Each label is placed through the map matrix and then rotated 90 degrees about the canvas
        // centre, so it lands on the same spot as the transformed map.
        roomsInfo.forEach { (roomId, position) ->
            val roomPositionPacked = mapMatrixLocal.map(Offset(position.x, position.y))
                .rotateDegrees(scope.center, 90.0f)
            // User room names are keyed by Long, so the Byte id is widened, while location rooms
            // are matched by Int id. defaultRoomName accepts a null type and may return null,
            // which falls back to the generic string.
            val name = userDeviceRooms?.get(roomId.toLong())?.name ?: run {
                val locationRoomType =
                    locationRooms.find { it.roomId == roomId.toInt() }?.roomType
                locationRoomType.defaultRoomName(application) ?: application.getString(
                    R.string.room
                )
            }
            val strokePaint = androidx.compose.ui.graphics.Paint().asFrameworkPaint()
            // The size is divided by mapScale, so labels shrink in map units as the zoom grows;
            // for example, density 2 at mapScale 2 gives 2 * 15 / 2 = 15.
            strokePaint.textSize = screenConfigDensity * 15 / mapScale
            strokePaint.isAntiAlias = true
            strokePaint.textAlign = Paint.Align.CENTER
            strokePaint.style = Paint.Style.STROKE
            strokePaint.strokeWidth = 2.0f
            strokePaint.color = Color.BLACK
            val fillPaint = androidx.compose.ui.graphics.Paint().asFrameworkPaint()
            fillPaint.textSize = screenConfigDensity * 15 / mapScale
            fillPaint.isAntiAlias = true
            fillPaint.textAlign = Paint.Align.CENTER
            fillPaint.style = Paint.Style.FILL
            fillPaint.color = mapDrawParams.textColor.toArgb()
            val padding = screenConfigDensity * 8
            val strokyTextRect = TextRect(strokePaint)
            val fillTextRect = TextRect(fillPaint)
            // The width limit is never below 200, and a long name raises it to its measured width
            // minus the padding; for example, a measured width of 300 at density 2 gives 300 - 16
            // = 284.
            val maxValidTextWidth =
                max(200.0f, fillPaint.measureText(name) - padding)
            // Both rects get the same text and limits so the stroke and fill layouts line up; the
            // height limit is half the width.
            strokyTextRect.prepare(
                name,
                maxValidTextWidth.toInt(),
                (maxValidTextWidth / 2).toInt()
            )
            fillTextRect.prepare(name, maxValidTextWidth.toInt(), (maxValidTextWidth / 2).toInt())
            scope.drawIntoCanvas {
                // save and restore bracket the two draws, so any canvas state changed inside them
                // is undone before the next label.
                it.save()
                // The stroke is drawn first, so the fill covers the inner half of the stroke and
                // leaves a black outline around the glyphs.
                strokyTextRect.draw(
                    it.nativeCanvas,
                    roomPositionPacked.x.toInt(),
                    roomPositionPacked.y.toInt()
                )
                fillTextRect.draw(
                    it.nativeCanvas,
                    roomPositionPacked.x.toInt(),
                    roomPositionPacked.y.toInt()
                )
                it.restore()
            }
        }
    }
}
