package com.gardaria.core.application.map

import android.graphics.Bitmap
import android.util.Log
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mivalia.mapservices.utils.ForbiddenZoneType
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.FloorType
import com.gardaria.core.data.model.MapConfig
import com.gardaria.core.domain.device.map.CleanerRoomsType
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap
import com.gardaria.core.domain.profile.mapLocation.UserDeviceRoom
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MapViewModel : ViewModel() {

    sealed class Events {
        data class ImageDropped(val bitmap: Bitmap) : Events()
    }

    /**
     * Read when rendering the dropped bitmap, so it must be set before actionDropContour runs, or
     * access throws.
     */
    private lateinit var disconnectedEvent: Bitmap

    lateinit var dynamicRoomsNames: StateFlow<List<String>>

    val cleanerMapAngle: Flow<Float>
    val editMapEnabled: Flow<Boolean>

    private var cleanerRoomsType: CleanerRoomsType

    private val _currentUserDeviceMap = MutableStateFlow<UserDeviceMap?>(null)
    private val _currentLocation = MutableStateFlow<LocationData?>(null)
    private val _currentMapId = MutableStateFlow<Long?>(null)

    val currentLocation: StateFlow<LocationData?> = _currentLocation
    val currentMapId: StateFlow<Long?> = _currentMapId

    val currentMapServer: StateFlow<UserDeviceMap?>
    val cleanerIcon: StateFlow<Bitmap?>

    // Selected map preview in carousel (null while loading)
    private val _selectedMapPreview = MutableStateFlow<Bitmap?>(null)
    private val _selectedMapId = MutableStateFlow<Long?>(null)

    private val _targetAreas = MutableStateFlow<List<MapAreaObject.TargetArea>>(emptyList())
    private val _virtualWalls = MutableStateFlow<List<MapAreaObject.VirtualWall>>(emptyList())
    private val _forbiddenZones =
        MutableStateFlow<List<MapAreaObject.ForbiddenArea>>(emptyList())
    private val _staticRooms = MutableStateFlow<List<MapAreaObject.Room>>(emptyList())

    // Thread-safe commands
    private val eventsChannel = Channel<Events>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to only one collector, so a second collector would take
     * events from the first.
     */
    val eventsFlow = eventsChannel.receiveAsFlow()

    private val _uiState = MutableStateFlow<MapUiState>(MapUiState.MapView)

    private val _isObjectsChecked = MutableStateFlow(false)

    private var dragPosition: Offset = Offset.Zero

    companion object {
        private const val TAG = "MapViewModel"
    }

    fun actionUpdateStaticRoom(roomId: Int, roomName: String, color: MapObjectsTheme, program: ByteArray) {
        viewModelScope.launch {
            updateStaticRoomUseCase(
                roomId = roomId,
                roomName = roomName,
                color = color,
                program = program
            )
        }
    }

    fun actionUpdateDynamicRoom(
        roomId: Int,
        roomName: String,
        floorType: FloorType,
        color: MapObjectsTheme,
        program: ByteArray,
        values: Map<DeviceFeature, Double>
    ) {
        val key = roomId.toLong()
        // The map is copied so the value still held by the StateFlow is never mutated in place.
        // With no current map, a LinkedHashMap keeps rooms in the order they were added.
        val rooms = _currentUserDeviceMap.value?.rooms?.toMutableMap() ?: LinkedHashMap()
        // An unknown id appends a new room with both point pairs at (0, 0). A known id keeps its
        // points and only gets a new name and color.
        val updatedRooms: Map<Long, UserDeviceRoom> = if (!rooms.containsKey(key)) {
            rooms[key] = UserDeviceRoom(
                roomName,
                Pair<Short, Short>(0, 0),
                Pair<Short, Short>(0, 0),
                color.toNumber()
            )
            rooms
        } else {
            // mapValues keeps the key order, so the edited room stays in its position.
            rooms.mapValues { (id, room) ->
                if (id == key) room.copy(name = roomName, color = color.toNumber()) else room
            }
        }
        // With no current map yet, a new one is built from the current cleanerRoomsType and the
        // updated rooms.
        _currentUserDeviceMap.update {
            it?.copy(rooms = updatedRooms)
                ?: UserDeviceMap("", cleanerRoomsType, emptyMap()).copy(rooms = updatedRooms)
        }
        // The instruction and floor type are stored only on rooms already in the location list.
        // With a null location nothing is stored, even for a room just added above.
        _currentLocation.update { location ->
            location?.copy(
                listLocationRooms = location.listLocationRooms.map { room ->
                    if (room.roomId == roomId) {
                        room.copy(
                            instruction = DeviceInstruction(program = program, values = values),
                            floorType = floorType
                        )
                    } else {
                        room
                    }
                }
            )
        }
    }

    fun actionUpdateForbiddenZone(forbiddenZoneId: Int, zoneType: ForbiddenZoneType) {
        viewModelScope.launch {
            updateForbiddenZoneUseCase(forbiddenZoneId, zoneType)
        }
    }

    // 0. Interaction calls
    // 0.0 DragStart
    fun actionDragStart(dragPosition: Offset) {
        when (_uiState.value) {
            MapUiState.RoomsEditor -> handleRoomDragStarted(dragPosition)
            MapUiState.RouteControls -> {}
            MapUiState.TargetZoneControls -> handleTargetZoneDragStarted(dragPosition)
            MapUiState.WallsEditor -> handleWallDragStarted(dragPosition)
            MapUiState.ForbiddenZonesEditor -> handleForbiddenZoneDragStarted(dragPosition)
            MapUiState.SplitWallsEditor -> handleSplitWallDragStarted(dragPosition)
            MapUiState.FurnitureEditor -> handleFurnitureDragStarted(dragPosition)
            else -> return
        }
        // Only states that reach this line record the position. RouteControls records it without a
        // handler; any other state returns early and keeps the old value.
        this.dragPosition = dragPosition
    }

    // 0.1 DropContour
    fun actionDropContour(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // With no map loaded, no image event is sent at all.
            val map = cleanerMap.value ?: return@launch
            val json = map.mapJson
            Log.i(TAG, json.toString())
            // With a full BUFFERED channel (64 slots by default), trySend fails and the bitmap
            // event is lost without an error.
            eventsChannel.trySend(
                Events.ImageDropped(
                    map.toBitmap(
                        disconnectedEvent,
                        backgroundColor,
                        freshRoomsOnly = dynamicRooms.value as List<MapAreaObject.Room>,
                        requestedRoomsOnly = requestedRooms.value as List<MapAreaObject.Room>,
                        targetAreas = _targetAreas.value,
                        forbiddenZones = _forbiddenZones.value,
                        virtualWalls = _virtualWalls.value,
                        staticRooms = _staticRooms.value,
                        angle = -(mapConfig.value as MapConfig).angle
                    )
                )
            )
        }
    }

    // 0.2 LongTap
    fun actionLongTap(dragPosition: Offset) {
        when(_uiState.value) {
            // Which long-tap handler runs depends on isDynamicRooms, the same switch actionSave
            // uses.
            MapUiState.RoomsEditor ->
                if (isDynamicRooms) handleDynamicRoomLongTap(dragPosition)
                else handleStaticRoomLongTap(dragPosition)
            MapUiState.TargetZoneControls -> handleTargetZoneLongTap(dragPosition)
            MapUiState.WallsEditor -> handleWallLongTap(dragPosition)
            MapUiState.ForbiddenZonesEditor -> handleForbiddenZoneLongTap(dragPosition)
            MapUiState.RouteControls -> {}
            else -> return
        }
    }

    // 0.3 Tap
    fun actionTap(longTap: Offset) {
        when(_uiState.value) {
            MapUiState.RoomsEditor -> selectRoom(longTap)
            MapUiState.RouteControls -> addRoutePoint(longTap)
            MapUiState.TargetZoneControls -> selectTargetZone(longTap)
            // In the walls and split-wall editors a tap goes through the drag-start handlers, but
            // dragPosition is not updated here.
            MapUiState.WallsEditor -> handleWallDragStarted(longTap)
            MapUiState.ForbiddenZonesEditor -> selectForbiddenZone(longTap)
            MapUiState.RoomForSplitSelector -> selectRoomForSplit(longTap)
            MapUiState.SplitWallsEditor -> handleSplitWallDragStarted(longTap)
            MapUiState.RoomsForMergeSelector -> selectRoomForMerge(longTap)
            MapUiState.FurnitureEditor -> handleFurnitureTap(longTap)
            else -> return
        }
    }

    // 0.4 Save draw
    fun actionSave() {
        // Menu and view states have nothing to apply, so saving there does nothing.
        when (_uiState.value) {
            MapUiState.MapView -> {}
            MapUiState.MainMenu -> {}
            MapUiState.EditorMenu -> {}
            // Applying data/states
            MapUiState.RoomsEditor ->
                if (isDynamicRooms) { // Apply user rooms data
                    actionApplyDynamicRooms()
                } else { // Apply static rooms data
                    actionApplyStaticRooms()
                }
            // Applying rotation
            MapUiState.RotationEditor -> {
                actionApplyRotation()
            }
            // Applying target areas control data
            MapUiState.TargetZoneControls ->
                actionApplyTargetZones()
            // Applying virtual walls
            MapUiState.WallsEditor -> {
                actionApplyWalls()
            }
            // Applying forbidden areas
            MapUiState.ForbiddenZonesEditor -> {
                actionApplyForbiddenZones()
            }
            // Applying tracing route
            MapUiState.RouteControls ->
                actionApplyRoute()
            // Applying generated rooms
            MapUiState.RoomsGeneration -> {
                actionApplyGeneratedRooms()
            }
            MapUiState.SplitWallsEditor -> {
                actionApplySplitWall()
            }
            MapUiState.RoomsForMergeSelector -> {
                actionApplyMergeRooms()
            }
            MapUiState.RoomForSplitSelector -> {
                actionApplySelectSplitRoom()
            }
            MapUiState.FurnitureEditor -> {
                actionApplyFurniture()
            }
            MapUiState.SavedObjectsEditor -> {
                actionApplySavedObjects()
            }
            else -> {}
        }
    }

    // 1. UI calls
    // 1.0 Layout controls
    fun actionOpenMainMenu() {
        // Without a loaded config the menu stays closed.
        val config = mapConfig.value ?: return
        // The main menu opens only when a route or target areas are set; otherwise it goes
        // straight to the editor menu.
        if (config.targetRoute > 0 || config.targetAreas > 0) {
            _uiState.value = MapUiState.MainMenu
        } else {
            _uiState.value = MapUiState.EditorMenu
        }
    }

    fun closeMenu() {
        _uiState.value = MapUiState.MapView
    }

    fun actionOpenEditorMenu() {
        _uiState.value = MapUiState.EditorMenu
    }

    fun actionOpenRouteEditor(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // Sends an empty point list with 1, and leaves the UI state unchanged.
            setRoutePointsUseCase(generateBytePointsPayload(emptyList()), 1)
        }
    }

    fun actionOpenTargetZoneEditor() {
        _uiState.value = MapUiState.TargetZoneControls
    }

    fun actionOpenWallsEditor() {
        _uiState.value = MapUiState.WallsEditor
    }

    fun actionOpenRoomsEditor() {
        _uiState.value = MapUiState.RoomsEditor
    }

    fun actionOpenRotationEditor() {
        // Rotation is refused while any valid target area, wall, forbidden zone or static room
        // exists. Those objects would otherwise no longer line up with the rotated map.
        val hasValidTargetAreas = _targetAreas.value.any { it.isValid() }
        val hasValidWalls = _virtualWalls.value.any { it.isValid() }
        val hasValidForbiddenZones = _forbiddenZones.value.any { it.isValid() }
        val hasValidStaticRooms = _staticRooms.value.any { it.isValid() }

        if (hasValidTargetAreas || hasValidWalls || hasValidForbiddenZones || hasValidStaticRooms) {
            viewModelScope.launch(Dispatchers.IO) {
                _eventsFlow.emit(AlertEvent.RotateNotAllowedEvent)
            }
        } else {
            _uiState.value = MapUiState.RotationEditor
            // Offsets are reset only when entering the rotation editor, not when it is refused.
            resetViewOffsets()
        }
    }

    fun actionOpenForbiddenEditor() {
        _uiState.value = MapUiState.ForbiddenZonesEditor
    }

    fun actionOpenSplitRoomSelector() {
        _uiState.value = MapUiState.RoomForSplitSelector
    }

    fun actionOpenMergeRoomsSelector() {
        _uiState.value = MapUiState.RoomsForMergeSelector
    }

    fun actionOpenFurnitureEditor() {
        _uiState.value = MapUiState.FurnitureEditor
    }

    fun actionOpenFurniturePicker() {
        loadCategoriesIfNeeded()
        _uiState.value = MapUiState.FurniturePicker
    }

    fun cancelFurnitureEditor() {
        _uiState.value = MapUiState.EditorMenu
    }

    fun cancelFurniturePicker() {
        _uiState.value = MapUiState.FurnitureEditor
        unselectCategory()
    }

    fun actionShowGeneratedRooms() {
        // Show generated rooms preview
        _uiState.value = MapUiState.RoomsGeneration
    }

    // 1.1 Map controls
    fun checkSavedObjects() {
        // This read and write are separate steps, so two toggles running at once can cancel each
        // other.
        _isObjectsChecked.value = !_isObjectsChecked.value
    }

    fun actionSaveLocation(
        mapConfigId: Long,
        mapName: String,
    ): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            createWindowUseCase(mapConfigId, mapName)
                .onFailure { e ->
                    _eventsFlow.emit(AlertEvent.CleanerError(e))
                }
        }
    }

    // 1.1.1 Updating map calls
    fun actionSetCurrentMap(mapId: Long): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            setCurrentMapUseCase(mapId)
            // The current map id changes only after the use case returns. If the use case throws,
            // the old id stays.
            _currentMapId.value = mapId
        }
    }

    fun actionSelectPreview(mapId: Long) {
        // Case A: the item is already selected -> nothing to do
        if (_selectedMapId.value == mapId) return

        // Case B: tap current map items -> don't select
        if (currentMapId.value?.let { currId ->
                mapId == currId
            }?:false) {
            // Tapping the map already in use clears any selection instead of selecting it.
            cancelSelectedMap()
            return
        }

        // Case C: select a new item
        _selectedMapPreview.value = null
        _selectedMapId.value = mapId
        loadPreview(mapId, true)
    }

    // 1.1.2.4.2 `Furniture search` mode
    val categoriesResult = snapshotFlowOnce {
        // Each change of the query refetches the full category list. flatMapLatest cancels a fetch
        // still in progress.
        _furnitureSearchQuery.value
    }.flatMapLatest { _ ->
        flow {
            emit(
                getFurnitureCategories()
            )
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,  // subscription persists
        initialValue = emptyList()
    )

    /**
     * A null category or a null apiUrl gives an empty list without a request. Switching category
     * cancels the previous fetch.
     */
    val currentFurnituresByCategoryResult = _selectedCategory.flatMapLatest { category ->
        flow {
            emit(category?.apiUrl?.let {
                getFurnituresByCategory(it)
            }?:emptyList())
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,  // subscription persists
        initialValue = emptyList()
    )

}
