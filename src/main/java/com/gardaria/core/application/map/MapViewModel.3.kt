package com.gardaria.core.application.map

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.lifecycle.ViewModel

import com.mivalia.mapservices.MapProcessing
import com.gardaria.core.domain.profile.mapLocation.UserDeviceRoom
import com.gardaria.core.presentation.map.ProcessedRoom
import com.gardaria.core.presentation.map.drawing.ImageBitmapElement
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapColorSchemeImpl
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme
import com.gardaria.core.presentation.map.drawing.MapTheme
import com.gardaria.core.presentation.map.drawing.getColor
import com.gardaria.core.presentation.map.utils.distanceToLine
import com.gardaria.core.presentation.map.utils.distanceToPoint
import com.gardaria.core.presentation.map.utils.transformToPolygon
import com.gardaria.core.utils.Point

import kotlinx.coroutines.flow.MutableStateFlow

class MapViewModel(
) : ViewModel() {

    private val _drawParams = MutableStateFlow<MapDrawParams?>(null)

    private val _virtualWalls = MutableStateFlow<List<MapAreaObject.VirtualWall>>(emptyList())
    private val _splitWall = MutableStateFlow<MapAreaObject.SplitWall?>(null)
    private val _processedDynamicRooms = MutableStateFlow<List<ProcessedRoom>>(emptyList())

    private val _offset = MutableStateFlow(Offset(0f, 0f))
    private val _scale = MutableStateFlow(1f)

    private fun findNearestSplitWallPoint(
        screenPoint: Offset, wall: MapAreaObject.SplitWall
    ): Pair<Offset, MapAreaObject.SplitWall>? {
        // Without draw params nothing can be hit, so any selection is cleared.
        val params = _drawParams.value ?: run {
            _splitWall.value = _splitWall.value?.copy(isSelected = false)

            return null
        }
        val transform = params.getTransformMatrix(_scale.value, _offset.value)
        val touchDistance = params.touchDistance

        // Distances are measured in screen space after the pan and zoom transform. The from end is
        // tested first, so it wins when both ends are in range.
        val fromPoint = transform.map(wall.fromPoint)
        val fromDistance = distanceToPoint(screenPoint, fromPoint)
        // NaN distances never count as a hit.
        if (!fromDistance.isNaN() && fromDistance < touchDistance) {
            val newWall = wall.copy(isSelected = true)
            _splitWall.value = newWall
            return fromPoint to newWall
        }

        val toPoint = transform.map(wall.toPoint)
        val toDistance = distanceToPoint(screenPoint, toPoint)
        if (!toDistance.isNaN() && toDistance < touchDistance) {
            val newWall = wall.copy(isSelected = true)
            _splitWall.value = newWall
            return toPoint to newWall
        }

        // A miss on both ends clears the selection.
        _splitWall.value = _splitWall.value?.copy(isSelected = false)

        return null
    }

    private fun findNearestWall(
        screenPoint: Offset, virtualWalls: List<MapAreaObject.VirtualWall>, touchDistance: Float
    ): MapAreaObject.VirtualWall? {
        // This returns the first wall in list order within touchDistance, not necessarily the
        // closest. Wall points are used untransformed.
        return virtualWalls.firstOrNull { wall ->
            val distance = distanceToLine(
                screenPoint, wall.fromPoint, wall.toPoint
            )

            !distance.isNaN() && distance < touchDistance

        }
    }

    private fun findNearestWallPoint(
        screenPoint: Offset, walls: List<MapAreaObject.VirtualWall>
    ): Pair<Offset, MapAreaObject.VirtualWall>? {
        val params = _drawParams.value ?: run {
            _virtualWalls.value = _virtualWalls.value.map {
                it.copy(isSelected = false)
            }

            return null
        }
        val transform = params.getTransformMatrix(_scale.value, _offset.value)
        val touchDistance = params.touchDistance

        // The index into walls is used to write into _virtualWalls, so walls must be in the same
        // order as _virtualWalls.value. Only the hit wall is marked; the others keep their flags.
        walls.forEachIndexed { index, wall ->
            val fromPoint = transform.map(wall.fromPoint)
            val fromDistance = distanceToPoint(screenPoint, fromPoint)
            if (!fromDistance.isNaN() && fromDistance < touchDistance) {
                val virtualWalls = _virtualWalls.value.toMutableList()
                virtualWalls[index] = wall.copy(isSelected = true)
                _virtualWalls.value = virtualWalls
                // The returned wall is the original instance, so its isSelected is unchanged.
                return fromPoint to wall
            }

            val toPoint = transform.map(wall.toPoint)
            val toDistance = distanceToPoint(screenPoint, toPoint)
            if (!toDistance.isNaN() && toDistance < touchDistance) {
                val virtualWalls = _virtualWalls.value.toMutableList()
                virtualWalls[index] = wall.copy(isSelected = true)
                _virtualWalls.value = virtualWalls
                return toPoint to wall
            }

        }

        // No hit on any wall end clears every selection.
        _virtualWalls.value = _virtualWalls.value.map { it.copy(isSelected = false) }

        return null
    }

    private fun generateLaserImage(
        params: MapDrawParams?, processedMap: MapProcessing.ProcessedMap, isMapInDarkMode: Boolean, theme: MapTheme, dynamicRooms: Map<Long, UserDeviceRoom>, currentClusters: List<Byte>
    ): ImageBitmapElement?{
        if (params == null) {
            return null
        }
        val laserParams = params.laserParams
        val laserMatrix = params.laserMatrix
        val colorScheme = params.screenConfig.colorScheme

        val bitmapSize = params.bitmapSize
        val pointRectSize = params.pointRectSize
        // Fractional sizes are truncated to whole pixels.
        val bitmap = ImageBitmap(bitmapSize.width.toInt(), bitmapSize.height.toInt())

        val group = Canvas(bitmap)

        // Cells are drawn in map units; the canvas transform scales them to bitmap pixels.
        group.concat(params.getTransformMatrix())

        val dragImagePainter =
            Paint()
        dragImagePainter.color = colorScheme.wall

        val fullPointSinglePainter =
            Paint()
        fullPointSinglePainter.color = colorScheme.dot

        val painters = mutableMapOf<Byte, Paint>()
        val pointsToClusterDetection = mutableMapOf<Byte, MutableList<Point>>()

        if (laserParams != null && !laserMatrix.isNullOrEmpty()) {
            val centerX = laserParams.coordinates.first.toInt()
            val centerY = laserParams.coordinates.second.toInt()

            // The outer index becomes the x offset and the inner index the y offset, both shifted
            // so that the laser coordinates land at the origin.
            fd.o_2.e1(laserMatrix).forEachIndexed { index, column ->

                column.forEachIndexed { index2, laserValue ->
                    val key = laserValue

                    val rawPainter = laserPixelImage(isMapInDarkMode, dragImagePainter, this, fullPointSinglePainter, colorScheme, laserValue.toInt())

                    if (rawPainter != null) {
                        // For example, with centerX 100, column 103 gives left 3.
                        val left = index.toFloat() - centerX
                        val top = index2.toFloat() - centerY
                        group.drawRect(left, top, left + pointRectSize.width, top + pointRectSize.height, rawPainter)
                    } else if (laserValue != 3.toByte()) {
                        val clusteredPoints = pointsToClusterDetection.getOrPut(key) { mutableListOf() }

                        clusteredPoints.add(Point(index - centerX, index2 - centerY))

                        val hsv = MapObjectsTheme.fromValue(dynamicRooms[laserValue.toLong()]?.color)

                        // This is a var because dark mode may darken it before it is set on the
                        // shared per-room paint.
                        var color = hsv?.getColor(theme) ?: getLaserRoomColor(laserValue.toInt(), theme)

                        // Room cells share one paint per room id; value 2 uses the dot paint
                        val painter = if (laserValue.toInt() == 2) {
                            fullPointSinglePainter
                        } else {
                            painters.getOrPut(key) { Paint() }.also {
                                // In dark mode, rooms not in currentClusters are drawn 30% darker.
                                if (isMapInDarkMode && !currentClusters.contains(laserValue)) {
                                    color = darkenColor(color, 0.3f)
                                }
                                it.color = color
                            }
                        }

                        val left = index.toFloat() - centerX
                        val top = index2.toFloat() - centerY
                        group.drawRect(left, top, left + pointRectSize.width, top + pointRectSize.height, painter)
                    }
                }
            }
        }

        // Rooms are kept only for ids found in floor_sizes_and_ids. When that list is null, or no
        // room cells were seen, the result is empty. With null params the method returns earlier
        // and the old list stays.
        _processedDynamicRooms.value = pointsToClusterDetection.mapNotNull { point ->
            val pointId = point.key
            val points = point.value
            val processedRoom = processedMap.floor_sizes_and_ids?.find { it.id == pointId }

            processedRoom?.let { room ->
                val room = room.center.let { center ->
                    val roomCenter = Offset(center.x, center.z)

                    val roomNeighbours = processedMap.neighbours?.find { it.id == room.id }?.neighbours?.toList() ?: emptyList()
                    val transformToPolygon = points.transformToPolygon()

                    val processedMapCenterPoint = processedMap.center_point
                    val hsv = MapObjectsTheme.fromValue(dynamicRooms[room.id.toLong()]?.color)

                    val color = hsv?.getColor(theme) ?: getLaserRoomColor(room.id.toInt(), theme)

                    ProcessedRoom(
                        id = pointId,
                        centerPoint = roomCenter,
                        neighbours = roomNeighbours,
                        points = points,
                        polygon = transformToPolygon,
                        centerPixelPoint = processedMapCenterPoint,
                        color = color
                    )
                }
                room
            }
        }
        return ImageBitmapElement(
            image = bitmap, offset = Offset(
                params.centerX - bitmapSize.width / 2f, params.centerY - bitmapSize.height / 2f
            )
        )
    }

    // Paint for a fixed laser cell value; null for background cells and for dynamic room cells
    private fun laserPixelImage(
        isMapInDarkMode: Boolean, dragImagePainter: Paint, model: MapViewModel, fullPointSinglePainter: Paint, colorScheme: MapColorSchemeImpl, laserValue: Int
    ): Paint? = when (laserValue) {
        1 -> {
            if (isMapInDarkMode) {
                // A new darkened paint is used so the shared wall paint keeps its color.
                Paint().also { it.color = model.darkenColor(dragImagePainter.color, 0.3f) }
            } else {
                dragImagePainter
            }
        }

        // A new paint is made on every call.
        4 -> {
            Paint().also {
                it.color = if (isMapInDarkMode) {
                    model.darkenColor(colorScheme.dot, 0.3f)
                } else {
                    colorScheme.dot
                }
            }
        }

        3 -> null

        else -> {
            // In dynamic-room mode every value except 2 gets no paint here, so the caller colors
            // it per room. Outside that mode every other value gets the dot color.
            if (model.isDynamicRooms() && laserValue != 2) {
                null
            } else {
                if (isMapInDarkMode) {
                    val painter = Paint()
                    painter.color = model.darkenColor((fullPointSinglePainter).color, 0.3f)

                    painter
                } else {
                    fullPointSinglePainter
                }
            }
        }
    }

}
