package com.gardaria.core.application.map

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.domain.map.MapObjectsConfig
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.math.cos
import kotlin.math.sin

// This excerpt holds the map view model's saved-objects repair and the cancel and drag
// handling of the editor states. It uses these members declared elsewhere in the class:
//   private fun cancelForbiddenZones()
//   private fun cancelGeneratedRooms()
//   private fun cancelMergeRoomsSelector()
//   private fun cancelRooms()
//   private fun cancelRotate()
//   private fun cancelRoute(): Job
//   private fun cancelSavedObjects(): Job
//   private fun cancelSplitRoomSelector()
//   private fun cancelSplitWallsEditor()
//   private fun cancelTargetZones()
//   private fun cancelWalls()
//   private fun handleForbiddenZoneDrag(position: Offset)
//   private fun handleForbiddenZoneDragEnd()
//   private fun handleFurnitureDrag(position: Offset)
//   private fun handleFurnitureDragEnd()
//   private fun handleRoomDrag(position: Offset)
//   private fun handleRoomDragEnd()
//   private fun handleSplitWallDrag(position: Offset)
//   private fun handleSplitWallDragEnd()
//   private fun handleTargetZoneDrag(position: Offset)
//   private fun handleTargetZoneDragEnd()
//   private fun handleWallDrag(position: Offset)
//   private fun handleWallDragEnd()
//   private fun reverseTransformPoint(position: Offset): Offset?
//   fun cancelFurnitureEditor()
//   fun cancelFurniturePicker()
//   val mapConfig: StateFlow<MapConfig?>
//   val userDeviceItem: StateFlow<UserDeviceItem?>
//   fun resetViewOffsets()
class MapViewModel(
    private val mapSavedObjectsConfig: MapObjectsConfig,
) : ViewModel() {

    private var dragPosition: Offset = Offset.Zero

    private val _uiState = MutableStateFlow<MapUiState>(MapUiState.MapView)
    private val _drawParams = MutableStateFlow<MapDrawParams?>(null)
    private val _forbiddenZones = MutableStateFlow<List<MapAreaObject.ForbiddenArea>>(emptyList())
    private val _virtualWalls = MutableStateFlow<List<MapAreaObject.VirtualWall>>(emptyList())
    val virtualWalls = _virtualWalls.asStateFlow()
    private val _staticRooms = MutableStateFlow<List<MapAreaObject.Room>>(emptyList())
    val staticRooms = _staticRooms.asStateFlow()
    private val _furnitures = MutableStateFlow<List<MapAreaObject.Furniture>>(emptyList())
    val furnitures = _furnitures.asStateFlow()


    fun actionDrag(offset: Offset) {
        // Drag events carry deltas, and this adds them into an absolute position for the editor
        // handlers. It accumulates even in states that ignore drags.
        dragPosition = dragPosition + offset

        when (_uiState.value) {
            MapUiState.RoomsEditor -> handleRoomDrag(dragPosition)
            // Route controls take no drags, the same as any state not listed.
            MapUiState.RouteControls -> return
            MapUiState.TargetZoneControls -> handleTargetZoneDrag(dragPosition)
            MapUiState.WallsEditor -> handleWallDrag(dragPosition)
            MapUiState.ForbiddenZonesEditor -> handleForbiddenZoneDrag(dragPosition)
            MapUiState.SplitWallsEditor -> handleSplitWallDrag(dragPosition)
            MapUiState.FurnitureEditor -> handleFurnitureDrag(dragPosition)
            else -> return
        }
    }

    fun actionDragEnd() {
        when (_uiState.value) {
            MapUiState.RoomsEditor -> handleRoomDragEnd()
            MapUiState.RouteControls -> return
            MapUiState.TargetZoneControls -> handleTargetZoneDragEnd()
            MapUiState.WallsEditor -> handleWallDragEnd()
            MapUiState.ForbiddenZonesEditor -> handleForbiddenZoneDragEnd()
            MapUiState.SplitWallsEditor -> handleSplitWallDragEnd()
            MapUiState.FurnitureEditor -> handleFurnitureDragEnd()
            else -> return
        }
    }

    /**
     * The delete runs in viewModelScope, so it is cancelled when the view model is cleared.
     */
    fun actionDeleteRoom(room: MapAreaObject.Room) {
        viewModelScope.launch { resetRoom(room) }
    }

    fun actionDeleteWall(wall: MapAreaObject.VirtualWall) {
        viewModelScope.launch { resetVirtualWall(wall) }
    }

    fun actionDeleteTargetZone(area: MapAreaObject.TargetArea) {
        viewModelScope.launch { removeTargetArea(area) }
    }

    fun actionDeleteForbiddenZone(area: MapAreaObject.ForbiddenArea) {
        viewModelScope.launch { resetForbiddenZone(area) }
    }

    fun actionAgreeRepairObjects() {
        // Without a map config or draw params this method does nothing.
        val config = mapConfig.value ?: return
        val drawParams = _drawParams.value ?: return
        // Saved objects are looked up by the device MAC, and a null MAC is passed when there is no
        // device.
        val saved = mapSavedObjectsConfig.getSavedObjects(userDeviceItem.value?.userDevice?.mac)!!

        // Center of the map, used as the pivot when transforming saved points.
        val mapCenterPoint = Offset(drawParams.dxMapCenter, drawParams.dyMapCenter)
        // The view center is taken in map coordinates. If it cannot be mapped back, the method
        // returns with no state changed.
        val centerPoint = reverseTransformPoint(Offset(drawParams.centerX, drawParams.centerY)) ?: return

        var minX = Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        // Uses -Float.MAX_VALUE because Float.MIN_VALUE is the smallest positive float, not the
        // most negative one.
        var maxX = -Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE

        fun updateBounds(point: Offset) {
            minX = minOf(minX, point.x)
            minY = minOf(minY, point.y)
            maxX = maxOf(maxX, point.x)
            maxY = maxOf(maxY, point.y)
        }

        // Rotates a saved point around the map center by the saved and current map angles.
        fun transformPointForBounds(point: Offset): Offset {
            // Adds the saved map angle and the current draw angle, in degrees, and rotates about
            // the map center. Example: 30 + 60 = 90, so a point 10 right of the center ends up 10
            // below it, (10, 0) to (0, 10).
            val radians = Math.toRadians((saved.mapAngle + drawParams.angle).toDouble())
            val dx = point.x - mapCenterPoint.x
            val dy = point.y - mapCenterPoint.y
            return Offset(
                x = (mapCenterPoint.x + dx * cos(radians) - dy * sin(radians)).toFloat(),
                y = (mapCenterPoint.y + dx * sin(radians) + dy * cos(radians)).toFloat(),
            )
        }

        // Only the two stored corners of each room are rotated, and the bounds come from these two
        // points.
        val staticRooms = saved.staticRooms.map { room ->
            val topLeft = transformPointForBounds(room.topLeft)
            val bottomRight = transformPointForBounds(room.bottomRight)
            updateBounds(topLeft)
            updateBounds(bottomRight)
            room.copy(topLeft = topLeft, bottomRight = bottomRight)
        }

        val forbiddenZones = saved.forbiddenAreas.map { area ->
            val topLeft = transformPointForBounds(area.topLeft)
            val bottomRight = transformPointForBounds(area.bottomRight)
            updateBounds(topLeft)
            updateBounds(bottomRight)
            area.copy(topLeft = topLeft, bottomRight = bottomRight)
        }

        val walls = saved.virtualWalls.map { wall ->
            val fromPoint = transformPointForBounds(wall.fromPoint)
            val toPoint = transformPointForBounds(wall.toPoint)
            updateBounds(fromPoint)
            updateBounds(toPoint)
            wall.copy(fromPoint = fromPoint, toPoint = toPoint)
        }

        val furnitures = saved.furnitures.map { furniture ->
            val topLeft = transformPointForBounds(furniture.topLeft)
            val topRight = transformPointForBounds(furniture.topRight)
            val bottomRight = transformPointForBounds(furniture.bottomRight)
            val bottomLeft = transformPointForBounds(furniture.bottomLeft)
            updateBounds(topLeft)
            updateBounds(topRight)
            updateBounds(bottomRight)
            updateBounds(bottomLeft)
            // The furniture angle is turned by the same amount as its corners, so its orientation
            // matches the rotated shape.
            furniture.copy(
                topLeft = topLeft,
                topRight = topRight,
                bottomRight = bottomRight,
                bottomLeft = bottomLeft,
                angle = furniture.angle + saved.mapAngle + drawParams.angle,
            )
        }

        // With no saved objects the bounds stay inverted, so the middle falls back to Offset.Zero
        // and the shift becomes centerPoint itself.
        val middleOfBounds =
            (
                if (minX <= maxX && minY <= maxY) {
                    Offset(
                        x = (minX + maxX) / 2,
                        y = (minY + maxY) / 2,
                    )
                } else {
                    Offset.Zero
                }
                )

        // Shifts the rotated objects so their bounding box is centered on the view center.
        // Example: bounds x 0..100 and y 0..40 give a middle of (50, 20); with a center of (200,
        // 150) the shift is (150, 130).
        val offsetToCenter = centerPoint - middleOfBounds

        _staticRooms.value = buildList {
            // The shift is applied only after every object has been rotated, because it depends on
            // the bounds of all of them.
            addAll(staticRooms.map { it.copy(topLeft = it.topLeft + offsetToCenter, bottomRight = it.bottomRight + offsetToCenter) })
            // Pads up to config.rooms slots, numbering the empty rooms after the saved ones.
            // Example: 5 slots and 3 saved give Room.empty(3) and Room.empty(4). List() throws if
            // more rooms are saved than config.rooms allows.
            addAll(List(config.rooms - saved.staticRooms.size) { MapAreaObject.Room.empty(saved.staticRooms.size + it) })
        }

        _forbiddenZones.value = buildList {
            addAll(forbiddenZones.map { it.copy(topLeft = it.topLeft + offsetToCenter, bottomRight = it.bottomRight + offsetToCenter) })
            addAll(List(config.forbiddenAreas - saved.forbiddenAreas.size) { MapAreaObject.ForbiddenArea.empty(saved.forbiddenAreas.size + it) })
        }

        _virtualWalls.value = buildList {
            addAll(walls.map { it.copy(fromPoint = it.fromPoint + offsetToCenter, toPoint = it.toPoint + offsetToCenter) })
            addAll(List(config.virtualWalls - saved.virtualWalls.size) { MapAreaObject.VirtualWall.empty(saved.virtualWalls.size + it) })
        }

        // Furniture gets no empty padding, so this list holds only the saved pieces.
        _furnitures.value = furnitures
            .map {
                it.copy(
                    topLeft = it.topLeft + offsetToCenter,
                    topRight = it.topRight + offsetToCenter,
                    bottomRight = it.bottomRight + offsetToCenter,
                    bottomLeft = it.bottomLeft + offsetToCenter,
                )
            }

        // Switch to the saved-objects editor and reset the view offsets.
        _uiState.value = MapUiState.SavedObjectsEditor
        resetViewOffsets()
    }

    /**
     * This runs on the IO dispatcher and returns the launched Job.
     */
    fun actionCancelRepairObjects() = viewModelScope.launch(Dispatchers.IO) {
        clearSavedObjects()
    }

    fun actionApplySavedObjects() = viewModelScope.launch(Dispatchers.IO) {
        applySavedObject()
    }

    fun actionCancel() {
        // Without a map config, cancel does nothing in any state.
        val config = mapConfig.value ?: return

        when (_uiState.value) {
            MapUiState.MapView -> {}

            MapUiState.MainMenu -> {
                _uiState.value = MapUiState.MapView
            }

            MapUiState.EditorMenu -> {
                // The main menu is the back target only when a route or target areas are
                // configured. Otherwise cancel goes straight to the map view.
                if (config.targetRoute > 0 || config.targetAreas > 0) {
                    _uiState.value = MapUiState.MainMenu
                } else {
                    _uiState.value = MapUiState.MapView
                }
            }

            MapUiState.RoomsEditor -> cancelRooms()
            MapUiState.RotationEditor -> cancelRotate()
            MapUiState.RouteControls -> cancelRoute()
            MapUiState.TargetZoneControls -> cancelTargetZones()
            MapUiState.WallsEditor -> cancelWalls()
            MapUiState.ForbiddenZonesEditor -> cancelForbiddenZones()
            MapUiState.RoomsGeneration -> cancelGeneratedRooms()
            MapUiState.SplitWallsEditor -> cancelSplitWallsEditor()
            MapUiState.RoomForSplitSelector -> cancelSplitRoomSelector()
            MapUiState.RoomsForMergeSelector -> cancelMergeRoomsSelector()
            MapUiState.FurnitureEditor -> cancelFurnitureEditor()
            MapUiState.FurniturePicker -> cancelFurniturePicker()
            MapUiState.SavedObjectsEditor -> cancelSavedObjects()
        }
    }

    fun actionDeleteMap(mapId: Long) =
        viewModelScope.launch(Dispatchers.IO) { mapsFacade.deleteMap(mapId) }

}
