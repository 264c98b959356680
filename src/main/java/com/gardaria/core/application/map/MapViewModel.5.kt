package com.gardaria.core.application.map

import T0.C_2
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.data.model.FurnitureCategory
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Map state for the editor. Each drag keeps the grabbed object and the screen position of the
 * grabbed handle in dragPoint, and replaces the matching item in its flow by index.
 */
class MapViewModel : ViewModel() {

    private val _mcuFurnitures = MutableStateFlow<List<MapAreaObject>>(emptyList())
    private val _staticRooms = MutableStateFlow<List<MapAreaObject.Room>>(emptyList())
    private val _furnitures = MutableStateFlow<List<MapAreaObject.Furniture>>(emptyList())
    private val _virtualWalls = MutableStateFlow<List<MapAreaObject.VirtualWall>>(emptyList())
    private val _targetAreas = MutableStateFlow<List<MapAreaObject.TargetArea>>(emptyList())
    private val _splitWall = MutableStateFlow<MapAreaObject.SplitWall?>(null)

    private val _offset = MutableStateFlow(Offset.Zero)
    private val _scale = MutableStateFlow(1f)

    /**
     * The first value is the screen position of the grabbed handle, and the second is the object
     * being edited. Offset.Unspecified means the object is chosen but no drag is running. Null
     * means nothing is chosen.
     */
    private var dragPoint: Pair<Offset, MapAreaObject>? = null

    private val _drawParams = MutableStateFlow<MapDrawParams?>(null)

    private fun handleRoomDragStarted(touchPosition: Offset) {
        // This only starts if a Room is already held. If no handle is under the touch, the
        // function returns before the assignment, so dragPoint keeps its old value.
        dragPoint = dragPoint
            ?.takeIf { it.second is MapAreaObject.Room }
            ?.let { findAreaTappedPoint(touchPosition, it.second) }
            ?: return
    }

    private fun handleRoomDrag(touchPosition: Offset) {
        val tap = dragPoint ?: return
        val drawParams = _drawParams.value ?: return
        if (tap.first == Offset.Unspecified) return
        val room = tap.second as? MapAreaObject.Room ?: return
        val moved = moveArea(touchPosition, drawParams, tap.first, room) ?: return
        val movedRoom = moved.second
        // An invalid move is dropped without updating dragPoint, so the next drag event is
        // measured from the last valid position.
        if (!movedRoom.isValid) return
        dragPoint = moved
        _staticRooms.value = _staticRooms.value.map {
            if (it.index == movedRoom.index) movedRoom as MapAreaObject.Room else it
        }
    }

    private fun handleRoomDragEnd() {
        // The room stays held, but the drag handlers ignore it until a new drag start finds a
        // handle.
        dragPoint = dragPoint?.let { it.copy(first = Offset.Unspecified) } ?: return
    }

    private fun handleStaticRoomLongTap(touchPosition: Offset) {
        val tappedRoom = getAreaByTap(touchPosition, _staticRooms.value) as? MapAreaObject.Room ?: return

        viewModelScope.launch(Dispatchers.IO) {
            val rooms = _staticRooms.value
            // Room actions come from the configured room attributes. Without a config, the lookup
            // uses an empty map.
            val actionsByRoom = tappedRoom.roomData[
                _mapConfig.value?.roomAttributes ?: emptyMap()
            ]?.actions.orEmpty()
            val profile = mapProfileRepo.getProfile(tappedRoom.id)
            // A stored profile is renamed to its visibleName, or to the room id if that is null.
            // With no stored profile, the id is used for both fields.
            val updatedProfile = profile?.copy(name = profile.visibleName ?: tappedRoom.id)
                ?: MapProfile(tappedRoom.id, tappedRoom.id)
            val curRoom = tappedRoom.id
            val controlPanelEnabled = _mapConfig.value?.canUseControlPanel == true

            sceneBus.tryEmit(
                AppEvent.ShowRoomMenuEvent(
                    rooms = rooms,
                    selectedRoom = tappedRoom,
                    currentRoom = curRoom,
                    actions = actionsByRoom,
                    profile = updatedProfile,
                    isRoomsOnly = true,
                    canOpenControlPanel = controlPanelEnabled
                )
            )
        }
    }

    private fun handleFurnitureDragStarted(touchPosition: Offset) {
        dragPoint = dragPoint
            ?.takeIf { it.second is MapAreaObject.Furniture }
            ?.let { findAreaTappedPoint(touchPosition, it.second) }
            ?: return
    }

    private fun handleFurnitureDrag(touchPosition: Offset) {
        val tap = dragPoint ?: return
        val drawParams = _drawParams.value ?: return
        if (tap.first == Offset.Unspecified) return
        val furniture = tap.second as? MapAreaObject.Furniture ?: return
        val moved = moveArea(touchPosition, drawParams, tap.first, furniture) ?: return
        val movedFurniture = moved.second
        if (!movedFurniture.isValid) return
        dragPoint = moved
        _furnitures.update { list ->
            list.map { if (it.index == movedFurniture.index) movedFurniture as MapAreaObject.Furniture else it }
        }
    }

    private fun handleFurnitureDragEnd() {
        dragPoint = dragPoint?.let { it.copy(first = Offset.Unspecified) } ?: return
    }

    private fun handleFurnitureTap(touchPosition: Offset) {
        val furnitureList = _furnitures.value
        val tappedMcu = getAreaByTap(touchPosition, _mcuFurnitures.value) as? MapAreaObject.McuFurniture
        // A tap on an MCU furniture item opens the picker only if that item overlaps no placed
        // furniture and its type has a categoryId. Otherwise the tap falls through to normal
        // furniture handling.
        if (tappedMcu != null && !tappedMcu.isIntersectsWithFurniture(furnitureList)) {
            val config = mapConfig.value
            val entry = config?.mcuFurnitures.orEmpty()[tappedMcu.type]
            val categoryId = entry?.categoryId
            if (categoryId != null) {
                actionOpenFurniturePicker()
                selectCategory(FurnitureCategory(categoryId))
                return
            }
        }

        val tappedFurniture = getAreaByTap(touchPosition, furnitureList) as? MapAreaObject.Furniture
        val selected = furnitureList.find { it.isSelected }

        when {
            selected != null -> {
                val topLeft = transformPoint(selected.topLeft)
                val tappedPoint = findAreaTappedPoint(touchPosition, selected)?.first

                // The tap is compared with the selected item's top-left corner in screen space. A
                // tap on that corner deletes the item.
                if (tappedPoint == topLeft) {
                    deleteSelectedFurniture()
                } else if (tappedFurniture == null || tappedFurniture != selected) {
                    _furnitures.update { list ->
                        list.map { furniture ->
                            furniture.copy(isSelected = false)
                        }
                    }
                }
            }

            tappedFurniture != null -> {
                // Unspecified lets the following drag start pick the handle under the finger.
                dragPoint = Offset.Unspecified to tappedFurniture.copy(isSelected = true)
                _furnitures.update { list ->
                    list.map { furniture ->
                        if (furniture.index == tappedFurniture.index) furniture.copy(isSelected = true)
                        else furniture.copy(isSelected = false)
                    }
                }
            }
        }
    }

    private fun handleSplitWallDragStarted(touchPosition: Offset) {
        if (_splitWall.value == null) return
        // Walls are found by nearest endpoint on each drag start, so the drag end clears dragPoint
        // instead of keeping the wall.
        dragPoint = findNearestSplitWallPoint(touchPosition, _splitWall.value!!)
    }

    private fun handleSplitWallDrag(touchPosition: Offset) {
        val point = dragPoint ?: return
        if (point.first == Offset.Unspecified) return

        val drawParams = _drawParams.value ?: return
        val scale = _scale.value
        val offset = _offset.value

        // A touch outside the map is ignored, so the endpoint stays at its last in-bounds
        // position.
        if (drawParams.isTouchOutOfBounds(touchPosition, scale, offset)) return

        val transformMatrix = drawParams.getTransformMatrix(scale, offset)

        val newPoint = reverseTransformPoint(touchPosition) ?: return

        val wall = point.second as? MapAreaObject.SplitWall ?: return

        val transformedWallStart = C_2.c(wall.fromPoint, transformMatrix)
        val transformedWallEnd = C_2.c(wall.toPoint, transformMatrix)

        val newWall: MapAreaObject.SplitWall
        val newDragOffset: Offset

        // The stored handle must equal a transformed endpoint exactly. If scale or offset changed
        // after it was stored, neither endpoint matches and the drag is ignored.
        when (point.first) {
            transformedWallStart -> {
                newWall = wall.copy(fromPoint = newPoint)
                // The handle is recomputed from the new endpoint, not taken from the touch, so it
                // matches exactly on the next drag event.
                newDragOffset = C_2.c(newWall.fromPoint, transformMatrix)
            }

            transformedWallEnd -> {
                newWall = wall.copy(toPoint = newPoint)
                newDragOffset = C_2.c(newWall.toPoint, transformMatrix)
            }

            else -> return
        }

        dragPoint = newDragOffset to newWall
        _splitWall.value = newWall
    }

    private fun handleSplitWallDragEnd() {
        dragPoint = null
    }

    private fun handleTargetZoneDragStarted(touchPosition: Offset) {
        dragPoint = dragPoint
            ?.takeIf { it.second is MapAreaObject.TargetArea }
            ?.let { findAreaTappedPoint(touchPosition, it.second) }
            ?: return
    }

    private fun handleTargetZoneDrag(touchPosition: Offset) {
        val tap = dragPoint ?: return
        val drawParams = _drawParams.value ?: return
        if (tap.first == Offset.Unspecified) return
        val targetZone = tap.second as? MapAreaObject.TargetArea ?: return
        val moved = moveArea(touchPosition, drawParams, tap.first, targetZone) ?: return
        val movedZone = moved.second
        if (!movedZone.isValid) return
        dragPoint = moved
        _targetAreas.value = _targetAreas.value.map {
            if (it.index == movedZone.index) movedZone as MapAreaObject.TargetArea else it
        }
    }

    private fun handleTargetZoneDragEnd() {
        dragPoint = dragPoint?.let { it.copy(first = Offset.Unspecified) } ?: return
    }

    private fun handleTargetZoneLongTap(touchPosition: Offset) {
        val tappedTargetZone = getAreaByTap(touchPosition, _targetAreas.value) as? MapAreaObject.TargetArea ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val targets = _targetAreas.value
            sceneBus.tryEmit(
                AppEvent.ShowTargetMenuEvent(
                    targets = targets,
                    selectedTarget = tappedTargetZone,
                    profile = mapProfileRepo.getProfile(tappedTargetZone.name)
                )
            )
        }
    }

    private fun handleWallDragStarted(touchPosition: Offset) {
        dragPoint = findNearestWallPoint(touchPosition, _virtualWalls.value)
    }

    private fun handleWallDrag(touchPosition: Offset) {
        val point = dragPoint ?: return
        if (point.first == Offset.Unspecified) return

        val drawParams = _drawParams.value ?: return
        val scale = _scale.value
        val offset = _offset.value

        if (drawParams.isTouchOutOfBounds(touchPosition, scale, offset)) return

        val transformMatrix = drawParams.getTransformMatrix(scale, offset)

        val newPoint = reverseTransformPoint(touchPosition) ?: return

        val wall = point.second as? MapAreaObject.VirtualWall ?: return

        val transformedWallStart = C_2.c(wall.fromPoint, transformMatrix)
        val transformedWallEnd = C_2.c(wall.toPoint, transformMatrix)

        val newWall: MapAreaObject.VirtualWall
        val newDragOffset: Offset

        when (point.first) {
            transformedWallStart -> {
                newWall = wall.copy(fromPoint = newPoint)
                newDragOffset = C_2.c(newWall.fromPoint, transformMatrix)
            }

            transformedWallEnd -> {
                newWall = wall.copy(toPoint = newPoint)
                newDragOffset = C_2.c(newWall.toPoint, transformMatrix)
            }

            else -> return
        }

        // Invalid walls are not applied. dragPoint keeps the previous endpoint, so later moves are
        // still matched against it.
        if (newWall.isValid) {
            dragPoint = newDragOffset to newWall
            _virtualWalls.value = _virtualWalls.value.map { if (it.index == newWall.index) newWall else it }
        }
    }

    private fun handleWallDragEnd() {
        dragPoint = null
    }

    private fun handleWallLongTap(touchPosition: Offset) {
        val drawParams = _drawParams.value ?: return
        val newPoint = reverseTransformPoint(touchPosition) ?: return

        // The hit radius grows with zoom. For example, a touchDistance of 10 at scale 2 gives 20.
        val distance = drawParams.touchDistance * _scale.value

        val wall = findNearestWall(newPoint, _virtualWalls.value, distance) ?: return
        // Events are emitted from Dispatchers.IO, like the other long-tap menus.
        viewModelScope.launch(Dispatchers.IO) {
            sceneBus.tryEmit(AppEvent.ShowVirtualWallMenuEvent(wall))
        }
    }
}
