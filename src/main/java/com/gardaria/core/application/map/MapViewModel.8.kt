package com.gardaria.core.application.map

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.presentation.map.ProcessedRoom
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme
import com.gardaria.core.presentation.map.utils.rotateDegrees
import com.mivalia.mapservices.utils.ForbiddenZoneType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Timer
import java.util.TimerTask

class MapViewModel : ViewModel() {

    val _drawParams = MutableStateFlow<MapDrawParams?>(null)
    val _targetAreas = MutableStateFlow<List<MapAreaObject.TargetArea>>(emptyList())
    val _forbiddenZones = MutableStateFlow<List<MapAreaObject.ForbiddenArea>>(emptyList())
    val _staticRooms = MutableStateFlow<List<MapAreaObject.Room>>(emptyList())
    val _selectedRoomForSplit = MutableStateFlow<ProcessedRoom?>(null)
    internal val _firstSelectedRoomForMerge = MutableStateFlow<ProcessedRoom?>(null)
    internal val _secondSelectedRoomForMerge = MutableStateFlow<ProcessedRoom?>(null)
    val _offset = MutableStateFlow(Offset.Zero)
    val _scale = MutableStateFlow(1f)

    private var previewTimerTask: TimerTask? = null
    private var previewTimer: Timer? = null
    var dragPoint: Pair<Offset, MapAreaObject>? = null

    /**
     * Maps a screen point back to map coordinates through the inverse of the current scale and
     * offset transform. Returns null until draw params are set.
     */
    private fun reverseTransformPoint(point: Offset): Offset? {
        val drawParams = _drawParams.value ?: return null
        // Create inverse transformation matrix
        val matrix = drawParams.getInvertMatrix(drawParams.getTransformMatrix(_scale.value, _offset.value))

        // Apply inverse transformation to screen point
        return matrix.map(point)
    }

    /**
     * Forward mapping from map to screen coordinates. Returns null until draw params are set.
     */
    private fun transformPoint(point: Offset): Offset? {
        val matrix = (_drawParams.value
            ?: return null).getTransformMatrix(_scale.value, _offset.value)

        return matrix.map(point)
    }

    fun showSavedObjectsIfCan(
        isShowSavedObjectsEnabled: Boolean,
        selectedLocation: LocationData?,
        selectedMapId: Long?,
        pendingMarkers: List<MapAreaObject.VirtualWall>?,
        pendingForbiddenZones: List<MapAreaObject.ForbiddenArea>?,
        pendingTargetZones: List<MapAreaObject.Furniture>?,
        pendingRooms: List<MapAreaObject.Room>?,
    ): Job {
        // The Job is returned so the caller can wait for or cancel the load, which runs on the IO
        // dispatcher.
        return viewModelScope.launch(Dispatchers.IO) {
            ShowSavedObjectsAction(
                mapViewModel = this@MapViewModel,
                isShowSavedObjectsEnabled = isShowSavedObjectsEnabled,
                selectedLocation = selectedLocation,
                selectedMapId = selectedMapId,
                pendingMarkers = pendingMarkers,
                pendingForbiddenZones = pendingForbiddenZones,
                pendingTargetZones = pendingTargetZones,
                pendingRooms = pendingRooms,
            )
        }
    }

    /**
     * Screen-space step: moves the point relative to pivot plus shift, scales, rotates about the
     * origin, re-adds the pivot, then maps back to map coordinates. Example with angle 0: screen
     * point (110, 60), pivot (100, 50), shift (0, 0), scale 2 gives (20, 20), then (120, 70)
     * before the reverse mapping.
     */
    private fun transformSavedObjectPoint(
        point: Offset,
        transform: (Offset) -> Offset,
        reverseTransform: (Offset) -> Offset,
        pivot: Offset,
        shift: Offset,
        scale: Float,
        angle: Float,
    ): Offset {
        // Scale and rotate relative to the pivot, then move back to it
        val scaled = (transform(point) - pivot - shift) * scale
        val rotated = scaled.rotateDegrees(Offset(0f, 0f), angle) + pivot

        return reverseTransform(rotated)
    }

    /**
     * A tap outside every target zone resets the selection instead of selecting.
     */
    private fun selectTargetZone(tapOffset: Offset) {
        val zones = _targetAreas.value

        val selectedZone = getAreaByTap(tapOffset, zones) as? MapAreaObject.TargetArea
        if (selectedZone == null) {
            viewModelScope.launch {
                TargetAreasReset(
                    target = zones,
                    mapViewModel = this@MapViewModel
                )
            }
            return
        }

        // dragPoint keeps a selected copy, while the selector receives the zone as it was in the
        // list.
        dragPoint = Pair(
            Offset.Unspecified,
            // first = drag start point (not known yet), second = selected target zone
            selectedZone.copy(isSelected = true)
        )
        viewModelScope.launch {
            TargetAreaSelector(
                target = zones,
                mapViewModel = this@MapViewModel,
                selectedZone = selectedZone
            )
        }
    }

    /**
     * Runs on the IO dispatcher. The returned Job lets the caller track completion.
     */
    internal fun sendContour(originPoints: List<MapPoint>): Job {
        return viewModelScope.launch(Dispatchers.IO) { CleanerContourSender(this@MapViewModel, originPoints) }
    }

    private fun selectRoom(tapOffset: Offset) {
        val rooms = _staticRooms.value

        val selectedRoom = getAreaByTap(tapOffset, rooms) as? MapAreaObject.Room
        if (selectedRoom == null) {
            viewModelScope.launch {
                StaticRoomsReset(
                    target = rooms,
                    mapViewModel = this@MapViewModel
                )
            }
            return
        }

        dragPoint = Pair(
            Offset.Unspecified,
            // first = drag start point (not known yet), second = selected room
            selectedRoom.copy(isSelected = true)
        )
        viewModelScope.launch {
            StaticRoomSelector(
                target = rooms,
                mapViewModel = this@MapViewModel,
                selectedRoom = selectedRoom
            )
        }
    }

    /**
     * Merge selection holds at most two rooms. A tap on a selected room deselects it, and the
     * second room must be a neighbour of the first. Taps that hit no room are ignored.
     */
    private fun selectRoomForMerge(tapOffset: Offset) {
        val selectedRoom = getDynamicRoomByTap(tapOffset) ?: return

        // Both rooms are chosen: only a tap on one of them is handled
        if (_firstSelectedRoomForMerge.value != null && _secondSelectedRoomForMerge.value != null
            && selectedRoom.roomId != _firstSelectedRoomForMerge.value!!.roomId
            && selectedRoom.roomId != _secondSelectedRoomForMerge.value!!.roomId
        ) return

        if (_firstSelectedRoomForMerge.value != null
            && selectedRoom.roomId == _firstSelectedRoomForMerge.value!!.roomId
        ) {
            // Deselecting the first room while a second is chosen promotes the second, so the
            // first slot is never empty while the second is filled.
            if (_secondSelectedRoomForMerge.value != null) {
                _firstSelectedRoomForMerge.value = _secondSelectedRoomForMerge.value
                _secondSelectedRoomForMerge.value = null
                return
            }
            _firstSelectedRoomForMerge.value = null
            return
        }

        if (_secondSelectedRoomForMerge.value != null
            && selectedRoom.roomId == _secondSelectedRoomForMerge.value!!.roomId
        ) {
            _secondSelectedRoomForMerge.value = null
            return
        }

        if (_firstSelectedRoomForMerge.value == null) {
            _firstSelectedRoomForMerge.value = selectedRoom

        } else if (_secondSelectedRoomForMerge.value == null) {
            if (_firstSelectedRoomForMerge.value!!.neighbours.contains(selectedRoom.roomId)) {
                _secondSelectedRoomForMerge.value = selectedRoom
                return
            }

            // Neither slot changes; only the not-neighbour action runs.
            viewModelScope.launch {
                NotNeighbourRoomSelectedAction(mapViewModel = this@MapViewModel)
            }
        }
    }

    /**
     * Toggles a single room. A tap on the selected room clears it, and any other room is ignored
     * while one is selected.
     */
    private fun selectRoomForSplit(tapOffset: Offset) {
        val selectedRoom = getDynamicRoomByTap(tapOffset) ?: return

        // Another room is already selected
        if (_selectedRoomForSplit.value != null
            && _selectedRoomForSplit.value!!.roomId != selectedRoom.roomId
        ) return

        val clearSelect = _selectedRoomForSplit.value?.roomId == selectedRoom.roomId
        if (clearSelect) _selectedRoomForSplit.value = null

        if (clearSelect) return

        _selectedRoomForSplit.value = selectedRoom
    }

    private fun selectForbiddenZone(tapOffset: Offset) {
        val zones = _forbiddenZones.value

        val selectedZone = getAreaByTap(tapOffset, zones) as? MapAreaObject.ForbiddenArea
        if (selectedZone == null) {
            viewModelScope.launch {
                ForbiddenZonesReset(
                    target = zones,
                    mapViewModel = this@MapViewModel
                )
            }
            return
        }

        dragPoint = Pair(
            Offset.Unspecified,
            // first = drag start point (not known yet), second = selected forbidden zone
            selectedZone.copy(isSelected = true)
        )
        viewModelScope.launch {
            ForbiddenZoneSelector(
                target = zones,
                mapViewModel = this@MapViewModel,
                selectedZone = selectedZone
            )
        }
    }

    /**
     * One-shot preview: block runs once, 5 s after scheduling, on the timer's own thread rather
     * than in viewModelScope.
     */
    internal fun schedulePreviewTimer(
        packedOffset: Long,
        block: suspend (Offset) -> Unit
    ) {
        cancelLoadMapJob()

        val timerTask = object : TimerTask() {
            override fun run() {
                // runBlocking holds the timer thread until the suspend block finishes.
                // packedOffset is the packed Long form of an Offset and is unpacked here.
                runBlocking { block(Offset(packedOffset)) }
            }
        }
        previewTimerTask = timerTask

        previewTimer = Timer().apply { schedule(timerTask, 5_000L) }
    }

    /**
     * Cancels the pending task, then the timer thread, and purges cancelled tasks. Clearing both
     * references lets the next schedule start from an empty state.
     */
    private fun stopPreviewTimer() {
        previewTimerTask?.cancel()
        previewTimerTask = null

        previewTimer?.cancel()
        previewTimer?.purge()
        previewTimer = null
    }

    fun actionAddWall() {
        viewModelScope.launch { AddWallAction(mapViewModel = this@MapViewModel) }
    }

    fun actionAddTargetZone() {
        viewModelScope.launch { AddTargetAreaAction(mapViewModel = this@MapViewModel) }
    }

    fun actionAddForbiddenZone(zoneType: ForbiddenZoneType) {
        viewModelScope.launch {
            AddForbiddenZoneAction(
                mapViewModel = this@MapViewModel,
                zoneType = zoneType
            )
        }
    }

    fun actionAddStaticRoom(
        roomName: String,
        color: MapObjectsTheme,
        program: ByteArray,
    ) {
        viewModelScope.launch {
            AddRoomAction(
                mapViewModel = this@MapViewModel,
                staticRoomName = roomName,
                selectedTheme = color,
                roomApplicationData = program,
            )
        }
    }
}
