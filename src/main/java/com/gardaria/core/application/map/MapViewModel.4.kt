package com.gardaria.core.application.map

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Matrix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import coil.ImageLoader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import com.mivalia.mapservices.utils.ForbiddenZoneType
import com.gardaria.core.R
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.MapBaseData
import com.gardaria.core.data.model.MapPointType
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.domain.device.map.LocationRoom
import com.gardaria.core.presentation.map.ProcessedRoom
import com.gardaria.core.presentation.map.drawing.ImageBitmapElement
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme
import com.gardaria.core.presentation.map.drawing.MapTheme
import com.gardaria.core.presentation.map.drawing.getColor
import com.gardaria.core.presentation.map.drawing.pointColor
import com.gardaria.core.presentation.map.utils.getX
import com.gardaria.core.presentation.map.utils.getY
import com.gardaria.core.presentation.map.utils.getAsPoint
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.utils.Point

class MapViewModel(private val application: Application) : ViewModel() {
    private val _drawParams = MutableStateFlow<MapDrawParams?>(null)
    val _scale = MutableStateFlow(1f)
    val _offset = MutableStateFlow(Offset.Zero)
    var dragPoint: Pair<Offset, MapAreaObject>? = null
    val _currentLocation = MutableStateFlow<LocationData?>(null)
    private val _virtualWalls = MutableStateFlow<List<MapAreaObject.VirtualWall>>(emptyList())
    private val _forbiddenZones = MutableStateFlow<List<MapAreaObject.ForbiddenArea>>(emptyList())
    private val _staticRooms = MutableStateFlow<List<MapAreaObject.Room>>(emptyList())
    private val _processedDynamicRooms = MutableStateFlow<List<ProcessedRoom>>(emptyList())

    fun generateMapImage(
        params: MapDrawParams?,
    ): ImageBitmapElement? {
        if (params == null) return null
        val drawBounds = params.drawBounds
        val cleanerMapPoints = params.cleanerMapPoints
        val contourPoints = params.contourPoints
        val circleRadius = params.circleRadius
        val routePoints = params.routePoints
        val contourStrokeWidth = params.contourStrokeWidth
        val colorScheme = params.screenConfig.colorScheme
        val mapSize = params.bitmapSize
        val pointRectSize = params.pointRectSize
        val mapImageWidth = mapSize.width
        val mapImageHeight = mapSize.height
        val bitmap = ImageBitmap(mapImageWidth.toInt(), mapImageHeight.toInt())
        val canvas = Canvas(bitmap)
        val transform = params.getTransformMatrix()
        if (drawBounds) {
            val mapBoundsRect = params.mapBoundsRect
            canvas.drawRect(mapBoundsRect.left, mapBoundsRect.top, mapBoundsRect.right, mapBoundsRect.bottom, Paint().apply {
                color = colorScheme.mapBounds
            })
        }
        // Bounds are drawn in raw bitmap pixels; everything after this concat is drawn in map
        // coordinates through the transform.
        canvas.concat(transform)
        val routeRevPoints = mutableListOf<Offset>()
        val rectPaint = Paint()
        for (pt in cleanerMapPoints) {
            val point = Offset(pt.x, pt.y)
            if (params.connectRouteLines) {
                routeRevPoints += point
            }
            if (pt.pointType == MapPointType.Cleared) {
                rectPaint.color = colorScheme.box
                canvas.drawRect(
                    point.x, point.y,
                    point.x + pointRectSize.width, point.y + pointRectSize.height,
                    rectPaint
                )
                // The circle is drawn at 90% of circleRadius over the box, so the box colour stays
                // visible as a rim around it.
                rectPaint.color = colorScheme.pointColor(pt)
                canvas.drawCircle(Offset(pt.x + circleRadius, pt.y + circleRadius), circleRadius * 0.9f, rectPaint)
            } else {
                rectPaint.color = colorScheme.pointColor(pt)
                canvas.drawRect(
                    point.x, point.y,
                    point.x + pointRectSize.width, point.y + pointRectSize.height,
                    rectPaint
                )
            }
        }
        // Route points are joined in pairs the same way: points P0..P3 give P0–P1 and P2–P3 only.
        if (routeRevPoints.isNotEmpty()) {
            canvas.drawPoints(PointMode.Lines, routeRevPoints, Paint().apply {
                color = colorScheme.connectPoints
                strokeCap = StrokeCap.Round
                style = PaintingStyle.Stroke
                strokeWidth = circleRadius
            })
        }
        val contourPixels = contourPoints.map { pt ->
            Offset(pt.x, pt.y)
        }.toMutableList()
        // close the contour by repeating its first point
        contourPixels.firstOrNull()?.let { contourPixels.add(it) }
        // PointMode.Lines joins points in pairs (0–1, 2–3, …), so five points A,B,C,D,A give
        // segments A–B and C–D, and a leftover odd point draws nothing.
        if (contourPixels.isNotEmpty()) {
            canvas.drawPoints(PointMode.Lines, contourPixels, Paint().apply {
                color = colorScheme.wall
                strokeCap = StrokeCap.Round
                style = PaintingStyle.Stroke
                strokeWidth = contourStrokeWidth
            })
        }

        val routeOffsets = routePoints?.map { Offset(it.getX(), it.getY()) }
        val virtualWallPath = Paint().apply {
            color = colorScheme.virtualWall
            strokeCap = StrokeCap.Round
            style = PaintingStyle.Stroke
            strokeWidth = circleRadius
        }
        // Circles go down first so the route lines drawn next sit on top of them.
        if (routeOffsets != null && routeOffsets.isNotEmpty()) {
            with(canvas) {
                routeOffsets.forEach {
                    drawCircle(
                        radius = circleRadius * 0.9f,
                        center = it,
                        paint = virtualWallPath
                    )
                }
            }
            canvas.drawPoints(PointMode.Lines, routeOffsets, Paint().apply {
                color = colorScheme.routeColor
                strokeCap = StrokeCap.Round
                style = PaintingStyle.Stroke
                strokeWidth = circleRadius
            })
        }
        // Centres the bitmap on (centerX, centerY): centerX 500 with width 400 gives x = 300.
        val x = params.centerX - mapImageWidth / 2f
        val y = params.centerY - mapImageHeight / 2f

        return ImageBitmapElement(
            bitmap = bitmap,
            offset = Offset(x, y),
        )
    }

    private fun getAreaByTap(
        pressPoint: Offset,
        areas: List<MapAreaObject>,
    ): MapAreaObject? {
        val params = _drawParams.value ?: return null
        // Uses the live scale and offset, so the hit test works in screen coordinates; invalid
        // areas are skipped and, on overlap, the first area in the list wins.
        val transform = params.getTransformMatrix(_scale.value, _offset.value)
        return areas.find { area ->
            if (!area.isValid()) return@find false
            val polygon = area.transformToPolygon(transform)
            polygon.contains(pressPoint.getAsPoint())
        }
    }

    /**
     * Stored zones are returned only when their count matches the config; otherwise a fresh list
     * of empty zones indexed 0..n-1 is returned and the stored list is untouched. Returns null
     * without a config.
     */
    fun getCurrentForbiddenAreas(): List<MapAreaObject.ForbiddenArea>? {
        val config = getMapConfig().value ?: return null
        val forbiddenAreas = config.forbiddenAreas
        val zones = _forbiddenZones.value
        if (zones.size == forbiddenAreas) return zones
        // Placeholder zones take the first configured type, or Normal when none is given.
        val type = config.forbiddenAreasTypes?.firstOrNull() ?: ForbiddenZoneType.Normal
        return List(forbiddenAreas) { index ->
            MapAreaObject.ForbiddenArea.empty(index, type)
        }
    }

    /**
     * Same rule as for forbidden areas: stored rooms only when the count matches the config.
     */
    fun getCurrentRooms(): List<MapAreaObject.Room>? {
        val config = getMapConfig().value
        if (config != null) {
            val rooms = config.rooms
            val staticRooms = _staticRooms.value
            if (staticRooms.size == rooms) return staticRooms
            return List(rooms) { index ->
                MapAreaObject.Room.empty(index)
            }
        }
        return null
    }

    fun getCurrentVirtualWalls(): List<MapAreaObject.VirtualWall>? {
        val config = getMapConfig().value ?: return null
        val virtualWalls = config.virtualWalls
        val walls = _virtualWalls.value
        if (walls.size == virtualWalls) return walls
        return List(virtualWalls) { index ->
            MapAreaObject.VirtualWall.empty(index)
        }
    }

    private fun getDynamicRoomByTap(pressPoint: Offset): ProcessedRoom? {
        val params = _drawParams.value ?: return null
        val transform = params.getTransformMatrix(_scale.value, _offset.value)
        // The tap is mapped back into map grid coordinates; toInt truncates toward zero, so 12.8
        // becomes 12 and -0.5 becomes 0.
        val invertMatrix = params.getInvertMatrix(transform)
        val adjustedPoint = invertMatrix.map(pressPoint)
        val point = Point(
            adjustedPoint.x.toInt(),
            adjustedPoint.y.toInt()
        )
        return _processedDynamicRooms.value.firstOrNull { room ->
            room.roomPoints.contains(point)
        }
    }

    private fun handleForbiddenZoneDrag(position: Offset) {
        val holdedPoint = dragPoint ?: return
        val drawParams = _drawParams.value ?: return
        // Offset.Unspecified marks a finished drag, so moves arriving after drag end are ignored
        // until a new drag start sets a position.
        val prevPos = holdedPoint.first.takeIf { it != Offset.Unspecified } ?: return
        val forbiddenArea = holdedPoint.second as? MapAreaObject.ForbiddenArea ?: return

        val movedArea = moveArea(
            position,
            drawParams,
            prevPos,
            forbiddenArea
        ) ?: return

        // An invalid result is dropped and dragPoint keeps its old position, so the next move is
        // measured from the last accepted one.
        if (!movedArea.second.isValid()) return

        dragPoint = movedArea

        val oldList = _forbiddenZones.value
        _forbiddenZones.value = oldList.map {
            // Zones are matched by index, not by identity.
            if (it.index == movedArea.second.index)
                movedArea.second as MapAreaObject.ForbiddenArea
            else it
        }
    }

    private fun handleForbiddenZoneDragEnd() {
        // Keeps the selected area but clears the position; does nothing when no area is held.
        dragPoint = dragPoint?.copy(first = Offset.Unspecified) ?: return
    }

    /**
     * A drag only starts on an area already held in dragPoint; if no point of it is hit, dragPoint
     * is left as it was.
     */
    private fun handleForbiddenZoneDragStarted(pressPoint: Offset) {
        (dragPoint?.second as? MapAreaObject.ForbiddenArea)?.let { area ->
            findAreaTappedPoint(
                pressPoint,
                area,
            )?.let { dragPoint = it }
        }
    }

    /**
     * One zeroed placeholder per configured room, each with a one-byte instruction; empty without
     * a config.
     */
    fun getEmptyLocationRooms(): List<LocationRoom> {
        val config = getMapConfig().value
        return if (config != null) {
            List<LocationRoom>(config.rooms) {
                LocationRoom(
                    0,
                    Pair<Short, Short>(0, 0),
                    Pair<Short, Short>(0, 0),
                    DeviceInstruction(ByteArray(1))
                )
            }
        } else emptyList()
    }

    val imageLoader: ImageLoader by lazy { ImageLoader(application) }

    /**
     * Values passed run from 1 to entries.size, so with N entries index N wraps back to 1; !!
     * throws if fromValue returns null.
     */
    private fun getLaserRoomColor(index: Int, mapColorScheme: MapTheme): Color {
        return MapObjectsTheme.fromValue(
            (index % MapObjectsTheme.entries.size) + 1
        )!!.getColor(mapColorScheme)
    }

    fun getMapBaseIcon(
        deviceData: MapBaseData?,
        mapDrawParams: MapDrawParams?,
        withRobot: Boolean
    ): ImageBitmapElement? {
        if (mapDrawParams == null) return null
        if (deviceData == null) return null
        if (deviceData.deleted) return null

        val bitmap = if (withRobot) {
            ImageUtils.getBitmapFromDrawable(
                application,
                R.drawable.base_with_robot,
                100
            )
        } else {
            ImageUtils.getBitmapFromDrawable(
                application,
                R.drawable.base,
                60
            )
        }
        // Throws IllegalArgumentException when the drawable cannot be loaded.
        requireNotNull(bitmap) { "Unable to load bitmap" }
        // Map angle plus base angle, in degrees as postRotate expects.
        val rotationAngle = mapDrawParams.angle.toFloat() + deviceData.angle
        val matrix = Matrix()
        matrix.postRotate(
            rotationAngle,
            bitmap.width / 2f,
            bitmap.height / 2f
        )
        val rotatedBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val bb = rotatedBitmap.asImageBitmap()
        // Fixed scale 1 and zero offset place the icon in unzoomed map image space, matching the
        // generated map bitmap.
        val transform = mapDrawParams.getTransformMatrix(1f, Offset.Zero)
        val pos = transform.map(Offset(deviceData.x, deviceData.y))
        // Rotation enlarges the bitmap to its rotated bounds, so centring uses the rotated size
        // and not the source size.
        val bitmapHalfWidth: Float = rotatedBitmap.width / 2f
        val bitmapHalfHeight: Float = rotatedBitmap.height / 2f

        val x = pos.x - bitmapHalfWidth
        val y = pos.y - bitmapHalfHeight

        return ImageBitmapElement(
            bitmap = bb,
            offset = Offset(x, y),
        )
    }

    private fun handleDynamicRoomLongTap(pressPoint: Offset) {
        getDynamicRoomByTap(pressPoint)?.let { processedRoom ->
            _currentLocation.value?.let { locationData ->
                locationData.listLocationRooms?.firstOrNull { it.roomId == processedRoom.roomId }
                    ?.let { locationRoom ->
                        viewModelScope.launch(Dispatchers.IO) {
                            showDynamicRoomMenuJob(locationRoom)
                        }
                    }
            }
        }
    }

    private fun handleForbiddenZoneLongTap(pressPoint: Offset) {
        (getAreaByTap(
            pressPoint = pressPoint,
            areas = _forbiddenZones.value,
        ) as? MapAreaObject.ForbiddenArea)?.let { roomArea ->
            viewModelScope.launch(Dispatchers.IO) {
                showForbiddenAreaMenuJob(roomArea)
            }
        }
    }
}
