/*
 * Turns the cleaner's streamed device state into bitmap layers for the map screen and lets the
 * user edit map objects (rooms, forbidden zones, target areas, virtual walls and a route) with
 * touch gestures. `init` must run first: it builds every lateinit flow and filters the raw device
 * state by key sets. It then folds the screen config, UI state, cleaner points and laser grid into
 * one `MapDrawParams` through `calculateDrawParams`, and derives one image flow per layer from
 * those params. Tap, drag and long-tap entry points dispatch on `_uiState` to per-editor handlers.
 * The handlers convert screen touches to map coordinates with the draw params' matrices and share
 * the single `dragPoint` slot while a gesture runs. Save actions send the edited lists through
 * `sendCommands`, one at a time under `mutex`, and then move `_uiState` to the next menu.
 */
package com.gardaria.core.presentation.map

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.commands.BatteryState
import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.ForbiddenZoneType
import com.gardaria.core.data.model.MapConfig
import com.gardaria.core.data.model.MapLaserParams
import com.gardaria.core.data.model.MapPointType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.hasEditorControls
import com.gardaria.core.data.model.usesLocationData
import com.gardaria.core.domain.device.map.LocationRoom
import com.gardaria.core.ext.intervalTo
import com.gardaria.core.ext.toHexString
import com.gardaria.core.presentation.core.appBarSize
import com.gardaria.core.presentation.map.utils.MapAreaObject
import com.gardaria.core.presentation.map.utils.asBasicMapPoint
import com.gardaria.core.presentation.map.utils.asPolygon
import com.gardaria.core.presentation.map.utils.asPolygonPoint
import com.gardaria.core.presentation.map.utils.bottomCenter
import com.gardaria.core.presentation.map.utils.bounds
import com.gardaria.core.presentation.map.utils.centerLeft
import com.gardaria.core.presentation.map.utils.centerRight
import com.gardaria.core.presentation.map.utils.distanceToLine
import com.gardaria.core.presentation.map.utils.distanceToPoint
import com.gardaria.core.presentation.map.utils.distanceToX
import com.gardaria.core.presentation.map.utils.distanceToY
import com.gardaria.core.presentation.map.utils.topCenter
import com.gardaria.core.presentation.map.utils.transformToPolygon
import com.gardaria.core.presentation.map.utils.x
import com.gardaria.core.presentation.map.utils.y
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.getMapConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Every public flow except the constructor-built ones stays uninitialized until `init` is called.
 * Most state here is `StateFlow` or Compose `State` written from both the main thread and
 * `Dispatchers.Default` coroutines, and `dragPoint` ties the gesture handlers together between
 * calls.
 */
class MapViewModel(
    val application: Application,
    val deviceManager: DeviceManager,
    val apiService: ApiService,
) : ViewModel() {
    /**
     * Read only through `.value` when draw params are computed, so a change to it alone does not
     * trigger a recompute. A null value is treated as 0 degrees there.
     */
    private val _cleanerMapAngle = MutableStateFlow<Int?>(null)
    val cleanerMapAngle: Flow<Int?> = _cleanerMapAngle

    /**
     * Set by `actionSetCurrentMap` only after the `MapCurrent` command returns.
     * `actionSelectPreview` compares against it, and `loadCurrentLaserMap` requires it when the
     * map config uses location data.
     */
    private val _currentMapId = MutableStateFlow<Long?>(null)
    val currentMapId: StateFlow<Long?> = _currentMapId

    private val _editMapEnabled = MutableStateFlow(true)
    val editMapEnabled: Flow<Boolean> = _editMapEnabled

    /**
     * Written as a side effect inside the `cleanerPoints` combine, so it is only refreshed while
     * something collects `cleanerPoints` (directly or through `drawParams`).
     * `actionOpenRouteEditor` refuses to open while it is false.
     */
    private val _isDocked = MutableStateFlow(false)
    val isDocked: Flow<Boolean> = _isDocked

    /**
     * Raised around command sends by the action jobs. `loadCurrentLaserMap` returns early while it
     * is true unless `ignoreCheck` is set.
     */
    private val _isProgress = MutableStateFlow(false)
    val isProgress: Flow<Boolean> = _isProgress

    /**
     * Serializes every `sendCommands` call made by this class so commands from overlapping
     * launched jobs never run at the same time. Jobs hold it only around the send itself, not
     * around the UI state change that follows.
     */
    private val mutex = Mutex()

    /**
     * Stays null until `updateScreenConfig` is called. While it is null the `drawParams` map
     * returns null, so every image flow also yields null.
     */
    private val mapScreenConfig = MutableStateFlow<MapScreenConfig?>(null)
    /**
     * Route points in map coordinates, appended by `addRoutePoint`. Because this flow is part of
     * the `drawParams` combine, each new point recomputes the params and redraws the map image.
     * The list is sent under the `Mode` key and cleared on apply, cancel and opening the route
     * editor.
     */
    private val sendRoutePoints = MutableStateFlow<List<Pair<Short, Short>>>(emptyList())

    /**
     * The object lists below are read by `.value` for the bounds in `calculateDrawParams` but are
     * not inputs of the `drawParams` combine. Editing them redraws their own layer immediately,
     * while the map bounds only pick up the change on the next emission of a combined input.
     */
    private val _targetAreas = MutableStateFlow<List<MapAreaObject.TargetArea>>(emptyList())
    val targetAreas: Flow<List<MapAreaObject.TargetArea>> = _targetAreas

    private val _virtualWalls = MutableStateFlow<List<MapAreaObject.VirtualWall>>(emptyList())
    val virtualWalls: Flow<List<MapAreaObject.VirtualWall>> = _virtualWalls

    private val _forbiddenZones = MutableStateFlow<List<MapAreaObject.ForbiddenArea>>(emptyList())
    val forbiddenZones: Flow<List<MapAreaObject.ForbiddenArea>> = _forbiddenZones

    private val _rooms = MutableStateFlow<List<MapAreaObject.Room>>(emptyList())
    val rooms: Flow<List<MapAreaObject.Room>> = _rooms

    /**
     * Feeds only `recognizedObjectsImage`. Its rectangles are drawn but are not included in the
     * bounds computation.
     */
    private val _recognizedObjects = MutableStateFlow<List<MapAreaObject.RecognizedObject>>(emptyList())

    /**
     * Null means the list is not known yet. `actionDeleteMap` filters an existing list and leaves
     * null as null.
     */
    private val _savedMapIds = MutableStateFlow<List<Long>?>(null)
    val savedMapIds: Flow<List<Long>?> = _savedMapIds

    /**
     * Part of the `drawParams` combine, so setting or clearing the preview recomputes the draw
     * params even though the value itself is not read there.
     */
    private val _selectedMapPreview = MutableStateFlow<ImageBitmapElement?>(null)
    val selectedMapPreview: Flow<ImageBitmapElement?> = _selectedMapPreview

    /**
     * Set by the `loadCurrentLaserMap` job to the id it was asked for, which is 0 when the map
     * config does not use location data.
     */
    private val _currentMapServer = MutableStateFlow<Long?>(null)
    val currentMapServer: StateFlow<Long?> = _currentMapServer

    private val _isLaserMapSupported = MutableStateFlow(false)
    val isLaserMapSupported: StateFlow<Boolean> = _isLaserMapSupported

    /**
     * The map chosen for preview. `loadPreview` and its job only act while this still equals the
     * id they were started for, so changing it abandons an earlier request.
     */
    private val _selectedMapId = MutableStateFlow<Long?>(null)
    val selectedMapId: StateFlow<Long?> = _selectedMapId

    /**
     * Null until the first `loadPreview` job runs. After that it is true only for a full load with
     * a non-empty device string and token hex.
     */
    private val _loadEmptyPreview = MutableStateFlow<Boolean?>(null)
    val loadEmptyPreview: StateFlow<Boolean?> = _loadEmptyPreview

    /**
     * A device state passes the laser filter only when one of these entries differs from the
     * previous state's entry by `equals`. With a single key, that means only changes of
     * `MapLaser`.
     */
    private val laserStateKeys: Set<String> = setOf("MapLaser")
    /**
     * Keys compared by `deviceStateFlow`. A new `DeviceState` is forwarded only when at least one
     * of these entries differs, so changes to any other key do not wake the draw pipeline through
     * this input.
     */
    private val mapDeviceStateKeys: Set<String> = setOf(
        "MapAngle",
        "MapGoArea",
        "MapNoGoArea",
        "MapRooms",
        "MapLocations",
        "VirtualWall",
        "MapEditEnabled",
        "MapCurrent",
        "Mode",
        "FoundObjects",
    )
    /**
     * Keys whose change re-emits the cleaner points and re-evaluates the docked flag. `Mode`
     * appears here and in `mapDeviceStateKeys`, so a mode change passes both filters.
     */
    private val cleanerPointsStateKeys: Set<String> = setOf(
        "Mode",
        "BatteryState",
        "Map",
        "Contour",
    )

    /**
     * Placeholder rooms created once in `init`, one per configured room, each with index 0, zero
     * coordinate pairs and a one-byte program.
     */
    private var emptyLocationRooms: List<LocationRoom> = emptyList()

    /**
     * Pan offset in screen pixels, fed into every `getTransformMatrix` call for hit testing and
     * dragging. `updateOffset` leaves it untouched in the rotation editor.
     */
    private val _offset: MutableState<Offset> = mutableStateOf(Offset.Zero)
    val offset: State<Offset> = _offset

    /**
     * Degrees accumulated by `updateRotation` in the rotation editor. It is rounded to an Int when
     * sent as `MapAngle` and reset to 0 by `resetViewOffsets` and `cancelRotate`.
     */
    private val _rotationAngle: MutableState<Float> = mutableStateOf(0f)
    val rotationAngle: State<Float> = _rotationAngle

    /**
     * User zoom factor, kept inside 0.5 to 2.5 by `updateScale`. Besides the transform, it
     * multiplies the touch distances used for hit testing, so handles are easier to hit when
     * zoomed in.
     */
    private val _scale: MutableState<Float> = mutableStateOf(1f)
    val scale: State<Float> = _scale

    /**
     * Drives the dispatch of every gesture, save and cancel call. It is also a `drawParams` input,
     * where `RoomsEditor` turns on `locationsMode`.
     */
    private val _uiState = MutableStateFlow<MapUiState>(MapUiState.MapView)
    val uiState: Flow<MapUiState> = _uiState

    /**
     * Absolute pointer position during a drag: it starts at `actionDragStart`'s position and each
     * `actionDrag` adds its delta.
     */
    private var dragPosition: Offset = Offset.Zero

    /**
     * Created with no replay and no extra buffer, so `emit` suspends until current collectors take
     * the event. An event emitted while nobody collects is lost.
     */
    private val _eventsFlow = MutableSharedFlow<Event>()
    val eventsFlow: Flow<Event> = _eventsFlow

    /**
     * All lateinit properties below are assigned only in `init`. Reading one earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var cleanerIconImage: StateFlow<ImageBitmapElement?>
    lateinit var forbiddenAreasImage: StateFlow<ImageBitmapElement?>
    lateinit var laserImage: StateFlow<ImageBitmapElement?>
    lateinit var mapConfig: StateFlow<MapConfig?>
    lateinit var mapImage: StateFlow<ImageBitmapElement?>
    lateinit var recognizedObjectsImage: StateFlow<ImageBitmapElement?>
    lateinit var roomsImage: StateFlow<ImageBitmapElement?>
    /**
     * Callback supplied to `init`. Every call in this class is made inside `mutex.withLock`.
     */
    lateinit var sendCommands: suspend (Map<String, Any>) -> Unit
    lateinit var targetAreasImage: StateFlow<ImageBitmapElement?>
    lateinit var updateUserDevice: (UserDeviceItem, Boolean) -> Unit
    lateinit var userDeviceItem: StateFlow<UserDeviceItem?>
    lateinit var virtualWallsImage: StateFlow<ImageBitmapElement?>

    /**
     * First is the cleaner's map points, second its contour points. The value is null until the
     * combined upstream first emits.
     */
    private lateinit var cleanerPoints: StateFlow<Pair<List<MapPoint>, List<MapPoint>>?>
    private lateinit var deviceStateFlow: StateFlow<DeviceState>
    private lateinit var laserState: Flow<List<List<Byte>>?>
    private lateinit var drawParams: StateFlow<MapDrawParams?>

    private var contourInvalidDialogShowed = false
    /**
     * Shared by all area editors. First is the screen-space handle being dragged, or
     * `Offset.Unspecified` when an area is selected but no handle is held; second is the area as
     * last updated. Drag handlers match the first value against freshly mapped handle positions by
     * exact equality, so it must always be stored from the same matrix mapping.
     */
    private var dragPoint: Pair<Offset, MapAreaObject>? = null
    /**
     * Set once and never reset, so only the first `init` call wires the flows.
     */
    private var isInitialized = false
    /**
     * At most one load job is tracked; `cancelLoadMapJob` cancels it and clears the slot.
     */
    private var loadMapJob: Job? = null
    /**
     * Id whose laser map load is in flight. It keeps `loadCurrentLaserMap` from starting a second
     * load for the same id.
     */
    private var loadingMapId: Long? = null
    private var previewTimer: Timer? = null
    private var previewTimerTask: TimerTask? = null
    /**
     * Set true after a rotation is applied, and reset to false by `init` and
     * `cancelGeneratedRooms`.
     */
    private var saveServMapAngle: Boolean = false

    /**
     * Must be called before any flow or action is used. Each `stateIn` uses `viewModelScope` with
     * `WhileSubscribed`, so the upstream pipelines run only while the UI collects them and stop
     * after the last collector leaves.
     */
    fun init(
        userDeviceItem: Flow<UserDeviceItem?>,
        deviceState: Flow<DeviceState>,
        sendCommands: suspend (Map<String, Any>) -> Unit,
        updateUserDevice: (UserDeviceItem, Boolean) -> Unit,
    ) {
        // A repeated call returns here, so flows and callbacks passed on later calls are ignored
        // for the life of this view model.
        if (isInitialized) {
            return
        }

        isInitialized = true

        saveServMapAngle = false

        // Repeated equal device items are dropped before sharing. Null is the value seen until a
        // collector starts the upstream.
        this.userDeviceItem = userDeviceItem
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

        // Sized once from `getMapConfig` of whatever device the new state flow holds at this
        // moment; later device changes do not resize `emptyLocationRooms`.
        val roomsCount = this.userDeviceItem.value?.device.getMapConfig().rooms
        emptyLocationRooms = List(roomsCount) {
            LocationRoom(
                0,
                Pair(0.toShort(), 0.toShort()),
                Pair(0.toShort(), 0.toShort()),
                ByteArray(1),
            )
        }

        this.sendCommands = sendCommands

        this.updateUserDevice = updateUserDevice

        // Derived from the device item and de-duplicated, so downstream code sees a new config
        // only when it actually differs. Several actions return early while this is null.
        mapConfig = this.userDeviceItem
            .map { it?.device.getMapConfig() }
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

        // `conflate` lets a slow consumer skip intermediate states. The comparator treats two
        // states as equal when every key in `mapDeviceStateKeys` matches. `flowOn` runs the
        // comparisons on `Dispatchers.Default`, and an empty `DeviceState` is the starting value.
        deviceStateFlow = deviceState
            .conflate()
            .distinctUntilChanged { old, new -> mapDeviceStateKeys.all { key -> old[key] == new[key] } }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), DeviceState())

        // Laser parameters of the latest state, shared with the draw params flow
        var laserParams: MapLaserParams? = null
        // The laser params are captured in the enclosing local variable as a side effect of this
        // map step, and the `drawParams` map reads that variable. The params therefore belong to
        // the last state that passed the `MapLaser` filter; a change to the params alone, with an
        // unchanged laser matrix, is not picked up.
        laserState = deviceState
            .conflate()
            .distinctUntilChanged { old, new -> laserStateKeys.all { key -> old[key] == new[key] } }
            .map { state ->
                laserParams = state.getMapLaserParams()
                state.getMapLaser()
            }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

        // The device item is combined in so the points recompute when it changes; it is read only
        // for the docked flag. A state passes only when one of cleanerPointsStateKeys differs from
        // the previous one.
        cleanerPoints = combine(
            listOf(
                deviceState
                    .conflate()
                    .distinctUntilChanged { old, new -> cleanerPointsStateKeys.all { key -> old[key] == new[key] } },
                userDeviceItem,
            )
        ) { values ->
            val state = values[0] as DeviceState
            // On its base the cleaner charges at the dock or is full; a running program never is.
            val batteryState = state["BatteryState"] as? Byte
            // The flag is true only when the battery byte equals the dock-charging or charge-full
            // value and the device is not in a program mode. A missing or non-Byte entry makes
            // `batteryState` null and the flag false.
            _isDocked.value = (batteryState == BatteryState.ChargeDock.byte || batteryState == BatteryState.ChargeFull.byte) &&
                !DeviceUtils.isProgressMode((values[1] as UserDeviceItem?)?.device, state)
            // The state itself passes through unchanged, so the points below depend only on the
            // filtered state.
            state
        }
            .conflate()
            .map { state -> Pair(state.getMapPoints(), state.getContourPoints()) }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

        // Any emission of any of the ten inputs recomputes everything. Values are read back by
        // position, so the list order must match the indexes used below. Indexes 1, 7, 8 and 9 are
        // not read and act only as triggers.
        drawParams = combine(
            listOf(
                mapScreenConfig,
                deviceStateFlow,
                sendRoutePoints,
                laserState,
                _uiState,
                userDeviceItem,
                cleanerPoints,
                _selectedMapPreview,
                _selectedMapId,
                _currentMapServer,
            )
        ) { values -> values.toList() }
            .conflate()
            .map { values ->
                val screenConfig = values[0] as MapScreenConfig? ?: return@map null

                // These unchecked casts rely on the positional order of the combine list. Because
                // generic types are erased, a reordering would fail later, where the elements are
                // used, rather than here.
                @Suppress("UNCHECKED_CAST")
                val routePoints = values[2] as List<Pair<Short, Short>>

                @Suppress("UNCHECKED_CAST")
                val laserMatrix = values[3] as List<List<Byte>>?
                val uiState = values[4] as MapUiState
                // The device item supplies the map config, and points that have not arrived yet
                // become empty lists. `locationsMode` is true exactly when the UI is in the rooms
                // editor.
                val deviceItem = values[5] as UserDeviceItem?

                @Suppress("UNCHECKED_CAST")
                val points = values[6] as Pair<List<MapPoint>, List<MapPoint>>?

                calculateDrawParams(
                    deviceItem?.device.getMapConfig(),
                    screenConfig,
                    _cleanerMapAngle.value ?: 0,
                    points?.first.orEmpty(),
                    points?.second.orEmpty(),
                    laserMatrix,
                    laserParams,
                    routePoints,
                    _targetAreas.value,
                    _forbiddenZones.value,
                    _virtualWalls.value,
                    _rooms.value,
                    uiState == MapUiState.RoomsEditor,
                )
            }
            .distinctUntilChanged()
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

        // Each layer flow first filters `drawParams` down to the fields it draws from, so, for
        // example, a new route point does not rebuild the laser bitmap. Every rebuild allocates a
        // fresh bitmap the size of the screen.
        laserImage = drawParams
            .distinctUntilChanged { old, new ->
                old?.laserMatrix == new?.laserMatrix &&
                    old?.laserParams == new?.laserParams &&
                    old?.bitmapSize == new?.bitmapSize
            }
            .map { generateLaserImage(it) }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

        // The map layer is rebuilt when the cleaner points, contour, route points or bitmap size
        // change.
        mapImage = drawParams
            .distinctUntilChanged { old, new ->
                old?.cleanerMapPoints == new?.cleanerMapPoints &&
                    old?.contourPoints == new?.contourPoints &&
                    old?.routePoints == new?.routePoints &&
                    old?.bitmapSize == new?.bitmapSize
            }
            .map { generateMapImage(it) }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

        // The icon is drawn at the last point of type `Current`. When there is none, the map step
        // returns null and the icon layer disappears.
        cleanerIconImage = drawParams
            .distinctUntilChanged { old, new ->
                old?.cleanerMapPoints == new?.cleanerMapPoints && old?.bitmapSize == new?.bitmapSize
            }
            .map { params ->
                val point = params?.cleanerMapPoints?.lastOrNull { it.pointType == MapPointType.Current }
                    ?: return@map null
                // The bitmap matches the screen size in pixels. The matrix then maps map units
                // onto it, so the circle below is given in map units.
                val size = params.bitmapSize
                val bitmap = ImageBitmap(size.width.toInt(), size.height.toInt())
                val canvas = Canvas(bitmap)
                canvas.concat(params.getTransformMatrix())
                val paint = Paint()
                paint.color = params.screenConfig.colorScheme.box
                paint.isAntiAlias = true
                // The center is shifted by one radius and the radius is doubled. For example, a
                // point at (100, 50) with `circleRadius` 3 gives a circle centered at (103, 53)
                // with radius 6 in map units.
                canvas.drawCircle(
                    Offset(point.x + params.circleRadius, point.y + params.circleRadius),
                    params.circleRadius * 2f,
                    paint,
                )
                // The offset is the bitmap's top-left corner chosen so that its center lands on
                // (`centerX`, `centerY`). With `centerX` 540 and width 1080, the x offset is 0.
                ImageBitmapElement(
                    bitmap,
                    Offset(params.centerX - size.width / 2f, params.centerY - size.height / 2f),
                )
            }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

        // The walls layer rebuilds when the bitmap size or center changes or when the wall list
        // emits. Other `drawParams` changes pass the filter unnoticed.
        virtualWallsImage = combine(
            listOf(
                drawParams.distinctUntilChanged { old, new ->
                    old?.bitmapSize == new?.bitmapSize && old?.centerX == new?.centerX && old?.centerY == new?.centerY
                },
                _virtualWalls,
            )
        ) { values -> values.toList() }
            .conflate()
            .map { values ->
                val params = values[0] as MapDrawParams? ?: return@map null

                @Suppress("UNCHECKED_CAST")
                val walls = values[1] as List<MapAreaObject.VirtualWall>
                val size = params.bitmapSize
                val bitmap = ImageBitmap(size.width.toInt(), size.height.toInt())
                val canvas = Canvas(bitmap)
                canvas.concat(params.getTransformMatrix())
                val paint = Paint()
                paint.color = params.screenConfig.colorScheme.wall
                paint.strokeCap = StrokeCap.Round
                paint.isAntiAlias = true
                paint.strokeWidth = params.contourStrokeWidth
                for (wall in walls) {
                    // Invalid walls, such as the empty slots created by `getCurrentVirtualWalls`,
                    // are skipped. Each wall is one segment drawn from a two-point list in `Lines`
                    // mode.
                    if (wall.isValid()) {
                        canvas.drawPoints(PointMode.Lines, listOf(wall.fromPoint, wall.toPoint), paint)
                    }
                }
                ImageBitmapElement(
                    bitmap,
                    Offset(params.centerX - size.width / 2f, params.centerY - size.height / 2f),
                )
            }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

        // Same pattern as the other layers but with the two-argument `combine`. The result is
        // de-duplicated with `equals` on the produced `ImageBitmapElement`.
        recognizedObjectsImage = combine(
            drawParams.distinctUntilChanged { old, new ->
                old?.bitmapSize == new?.bitmapSize && old?.centerX == new?.centerX && old?.centerY == new?.centerY
            },
            _recognizedObjects,
        ) { params, recognizedObjects ->
            if (params == null) return@combine null
            val size = params.bitmapSize
            val bitmap = ImageBitmap(size.width.toInt(), size.height.toInt())
            val canvas = Canvas(bitmap)
            canvas.concat(params.getTransformMatrix())
            val paint = Paint()
            paint.color = params.screenConfig.colorScheme.dot
            paint.strokeCap = StrokeCap.Round
            paint.isAntiAlias = true
            paint.strokeWidth = params.contourStrokeWidth
            for (recognizedObject in recognizedObjects) {
                if (recognizedObject.isValid()) {
                    // Five points with `topLeft` repeated at the end close the outline in
                    // `Polygon` mode.
                    canvas.drawPoints(
                        PointMode.Polygon,
                        listOf(
                            recognizedObject.topLeft,
                            recognizedObject.topRight,
                            recognizedObject.bottomRight,
                            recognizedObject.bottomLeft,
                            recognizedObject.topLeft,
                        ),
                        paint,
                    )
                }
            }
            ImageBitmapElement(
                bitmap,
                Offset(params.centerX - size.width / 2f, params.centerY - size.height / 2f),
            )
        }
            .distinctUntilChanged()
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

        // Unlike the walls, forbidden and rooms layers, the combined pair is de-duplicated before
        // `conflate`, so an equal pair of params and areas does not redraw.
        targetAreasImage = combine(
            listOf(
                drawParams.distinctUntilChanged { old, new ->
                    old?.bitmapSize == new?.bitmapSize && old?.centerX == new?.centerX && old?.centerY == new?.centerY
                },
                _targetAreas,
            )
        ) { values -> values.toList() }
            .distinctUntilChanged()
            .conflate()
            .map { values ->
                val params = values[0] as MapDrawParams? ?: return@map null

                @Suppress("UNCHECKED_CAST")
                val areas = values[1] as List<MapAreaObject.TargetArea>
                val size = params.bitmapSize
                val bitmap = ImageBitmap(size.width.toInt(), size.height.toInt())
                val canvas = Canvas(bitmap)
                canvas.concat(params.getTransformMatrix())
                val paint = Paint()
                paint.color = params.screenConfig.colorScheme.route
                paint.strokeCap = StrokeCap.Round
                paint.isAntiAlias = true
                paint.strokeWidth = params.contourStrokeWidth
                for (area in areas) {
                    if (area.isValid()) {
                        // Each valid target area is outlined as a closed quadrilateral from its
                        // four stored corners in map units.
                        canvas.drawPoints(
                            PointMode.Polygon,
                            listOf(area.topLeft, area.topRight, area.bottomRight, area.bottomLeft, area.topLeft),
                            paint,
                        )
                    }
                }
                ImageBitmapElement(
                    bitmap,
                    Offset(params.centerX - size.width / 2f, params.centerY - size.height / 2f),
                )
            }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

        // The forbidden zones layer uses the wall color and the same trigger fields as the walls
        // layer.
        forbiddenAreasImage = combine(
            listOf(
                drawParams.distinctUntilChanged { old, new ->
                    old?.bitmapSize == new?.bitmapSize && old?.centerX == new?.centerX && old?.centerY == new?.centerY
                },
                _forbiddenZones,
            )
        ) { values -> values.toList() }
            .conflate()
            .map { values ->
                val params = values[0] as MapDrawParams? ?: return@map null

                @Suppress("UNCHECKED_CAST")
                val areas = values[1] as List<MapAreaObject.ForbiddenArea>
                val size = params.bitmapSize
                val bitmap = ImageBitmap(size.width.toInt(), size.height.toInt())
                val canvas = Canvas(bitmap)
                canvas.concat(params.getTransformMatrix())
                val paint = Paint()
                paint.color = params.screenConfig.colorScheme.wall
                paint.strokeCap = StrokeCap.Round
                paint.isAntiAlias = true
                paint.strokeWidth = params.contourStrokeWidth
                for (area in areas) {
                    if (area.isValid()) {
                        canvas.drawPoints(
                            PointMode.Polygon,
                            listOf(area.topLeft, area.topRight, area.bottomRight, area.bottomLeft, area.topLeft),
                            paint,
                        )
                    }
                }
                ImageBitmapElement(
                    bitmap,
                    Offset(params.centerX - size.width / 2f, params.centerY - size.height / 2f),
                )
            }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

        // Rooms are outlined with the connect-points color. Each room is drawn from its four
        // corner properties even though `moveArea` only writes `topLeft` and `bottomRight` for
        // rooms.
        roomsImage = combine(
            listOf(
                drawParams.distinctUntilChanged { old, new ->
                    old?.bitmapSize == new?.bitmapSize && old?.centerX == new?.centerX && old?.centerY == new?.centerY
                },
                _rooms,
            )
        ) { values -> values.toList() }
            .conflate()
            .map { values ->
                val params = values[0] as MapDrawParams? ?: return@map null

                @Suppress("UNCHECKED_CAST")
                val roomList = values[1] as List<MapAreaObject.Room>
                val size = params.bitmapSize
                val bitmap = ImageBitmap(size.width.toInt(), size.height.toInt())
                val canvas = Canvas(bitmap)
                canvas.concat(params.getTransformMatrix())
                val paint = Paint()
                paint.color = params.screenConfig.colorScheme.connectPoints
                paint.strokeCap = StrokeCap.Round
                paint.isAntiAlias = true
                paint.strokeWidth = params.contourStrokeWidth
                for (room in roomList) {
                    if (room.isValid()) {
                        canvas.drawPoints(
                            PointMode.Polygon,
                            listOf(room.topLeft, room.topRight, room.bottomRight, room.bottomLeft, room.topLeft),
                            paint,
                        )
                    }
                }
                ImageBitmapElement(
                    bitmap,
                    Offset(params.centerX - size.width / 2f, params.centerY - size.height / 2f),
                )
            }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    }

    /**
     * Computes a bounding box in map units over all drawable content and expands it so any
     * rotation fits. It then pads the box, fits it to the screen and derives the cleaner's
     * heading. It returns null when there is nothing to anchor the view or when the box grows past
     * `maxMapBoundsSize`.
     */
    private fun calculateDrawParams(
        mapConfig: MapConfig,
        screenConfig: MapScreenConfig,
        mapRotationAngle: Int,
        cleanerMapPoints: List<MapPoint>,
        cleanerPastRoutePoints: List<MapPoint>,
        laserGrid: List<List<Byte>>?,
        laserParams: MapLaserParams?,
        sendRoutePoints: List<Pair<Short, Short>>,
        targetAreas: List<MapAreaObject.TargetArea>?,
        forbiddenZones: List<MapAreaObject.ForbiddenArea>?,
        virtualWalls: List<MapAreaObject.VirtualWall>?,
        rooms: List<MapAreaObject.Room>?,
        locationsMode: Boolean,
    ): MapDrawParams? {
        // Null when there are no cleaner points, no contour points and no usable laser data (grid
        // missing or empty, or params missing). Object lists alone never produce params.
        if (cleanerMapPoints.isEmpty() && cleanerPastRoutePoints.isEmpty() && (laserGrid == null || laserGrid.isEmpty() || laserParams == null)) {
            return null
        }

        // 24 dp in pixels, for example 66 at density 2.75. Half of it, 33, is later added on each
        // side of the box.
        val area = 24.dp.value * screenConfig.density

        val offset = area / 2

        // Starting from the opposite extremes lets the first point checked set both the min and
        // the max.
        var minX = Short.MAX_VALUE
        var maxX = Short.MIN_VALUE
        var maxY = Short.MIN_VALUE
        var minY = Short.MAX_VALUE

        for (point in cleanerMapPoints) {
            if (point.x > maxX) maxX = point.x
            if (point.x < minX) minX = point.x

            if (point.y > maxY) maxY = point.y
            if (point.y < minY) minY = point.y
        }

        for (point in cleanerPastRoutePoints) {
            if (point.x > maxX) maxX = point.x
            if (point.x < minX) minX = point.x

            if (point.y > maxY) maxY = point.y
            if (point.y < minY) minY = point.y
        }

        // Only valid areas count, so empty placeholder slots do not stretch the bounds.
        targetAreas?.forEach {
            if (it.isValid()) {
                for (point in it.basicPoints) {
                    if (point.x > maxX) maxX = point.x
                    if (point.x < minX) minX = point.x

                    if (point.y > maxY) maxY = point.y
                    if (point.y < minY) minY = point.y
                }
            }
        }

        forbiddenZones?.forEach {
            if (it.isValid()) {
                for (point in it.basicPoints) {
                    if (point.x > maxX) maxX = point.x
                    if (point.x < minX) minX = point.x

                    if (point.y > maxY) maxY = point.y
                    if (point.y < minY) minY = point.y
                }
            }
        }

        virtualWalls?.forEach {
            if (it.isValid()) {
                for (point in it.basicPoints) {
                    if (point.x > maxX) maxX = point.x
                    if (point.x < minX) minX = point.x

                    if (point.y > maxY) maxY = point.y
                    if (point.y < minY) minY = point.y
                }
            }
        }

        // Rooms contribute just their `topLeft` and `bottomRight` corners, converted to basic map
        // points.
        rooms?.forEach {
            if (it.isValid()) {
                var point = it.topLeft.asBasicMapPoint
                if (point.x > maxX) maxX = point.x
                if (point.x < minX) minX = point.x

                if (point.y > maxY) maxY = point.y
                if (point.y < minY) minY = point.y

                point = it.bottomRight.asBasicMapPoint
                if (point.x > maxX) maxX = point.x
                if (point.x < minX) minX = point.x

                if (point.y > maxY) maxY = point.y
                if (point.y < minY) minY = point.y
            }
        }

        // The grid's bounds are shifted by the negated laser coordinates, matching how
        // `generateLaserImage` places cells. For example, `grid.left` 0 with `coordinates.first`
        // 100 gives a left edge of -100, which can only widen the box.
        if (laserParams != null && laserGrid != null && laserGrid.isNotEmpty()) {
            val grid = laserGrid.bounds
            val startX = -laserParams.coordinates.first
            val startY = -laserParams.coordinates.second

            if (minX > grid.left + startX) {
                minX = (grid.left + startX).toInt().toShort()
            }
            if (minY > grid.top + startY) {
                minY = (grid.top + startY).toInt().toShort()
            }
            if (maxX < grid.right + startX) {
                maxX = (grid.right + startX).toInt().toShort()
            }
            if (maxY < grid.bottom + startY) {
                maxY = (grid.bottom + startY).toInt().toShort()
            }
        }

        // Extend the bounds to the diagonal so the map stays inside them at any rotation
        val mapWidth = maxX.intervalTo(minX).toFloat()
        // `mapHeight` is computed the same way as `mapWidth`, from `intervalTo`.
        val mapHeight = maxY.intervalTo(minY).toFloat()
        // Example: a 300 by 400 box has a diagonal of 500. Height then grows by 50 on each side
        // and width by 100 on each side, giving 500 by 500.
        val hypotenuse = sqrt(mapHeight * mapHeight + mapWidth * mapWidth)

        if (hypotenuse > mapHeight) {
            val diff = (hypotenuse - mapHeight) / 2f
            maxY = (maxY + diff).roundToInt().toShort()
            minY = (minY - diff).roundToInt().toShort()
        }

        if (hypotenuse > mapWidth) {
            val diff = (hypotenuse - mapWidth) / 2f
            maxX = (maxX + diff).roundToInt().toShort()
            minX = (minX - diff).roundToInt().toShort()
        }

        // Padding is applied after the rotation expansion. Continuing the example with an offset
        // of 33, the padded box spans about 566 units each way.
        val paddedMaxX = (maxX + offset).roundToInt().toShort()
        val paddedMaxY = (maxY + offset).roundToInt().toShort()
        val paddedMinX = (minX - offset).roundToInt().toShort()
        val paddedMinY = (minY - offset).roundToInt().toShort()

        val paddedMapWidth = paddedMaxX.intervalTo(paddedMinX).toFloat()
        val paddedMapHeight = paddedMaxY.intervalTo(paddedMinY).toFloat()

        // Oversized content yields null, which blanks every layer instead of drawing at a tiny
        // scale.
        if (paddedMapWidth > maxMapBoundsSize || paddedMapHeight > maxMapBoundsSize) return null

        // The screen center in pixels. Since the bitmap is screen-sized, it equals the bitmap
        // center computed below.
        val centerXOffset = screenConfig.screenWidthPx / 2f
        val centerYOffset = screenConfig.screenHeightPx / 2f

        val bitmapSize = Size(screenConfig.screenWidthPx, screenConfig.screenHeightPx)

        // For a padded width of 566 and `paddedMaxX` 600, this gives 283 - 600 = -317. That is the
        // negative of the box's horizontal midpoint.
        val mapCenterX = paddedMapWidth / 2f - paddedMaxX
        val mapCenterY = paddedMapHeight / 2f - paddedMaxY

        // Landscape screens fit the box height and portrait screens fit the width. For example,
        // 1080 px wide over a padded width of 566 gives a scale of about 1.908.
        val scale = if (screenConfig.screenWidthPx > screenConfig.screenHeightPx) {
            screenConfig.screenHeightPx / paddedMapHeight
        } else {
            screenConfig.screenWidthPx / paddedMapWidth
        }

        val bitmapCenterX = bitmapSize.width / 2f
        val bitmapCenterY = bitmapSize.height / 2f

        var currentPoint: MapPoint? = null
        var previousPoint: MapPoint? = null
        // If several points are of type `Current`, the last one wins, and its list predecessor
        // becomes the previous point. The predecessor is null when that point is first.
        cleanerMapPoints.forEachIndexed { index, point ->
            if (point.pointType == MapPointType.Current) {
                previousPoint = cleanerMapPoints.getOrNull(index - 1)
                currentPoint = point
            }
        }

        // Without a `Current` point, the last and second-to-last points are used instead.
        val lastPoint = currentPoint ?: cleanerMapPoints.lastOrNull()
        val currentCleanerPoint = lastPoint?.let { Offset(it.x.toFloat(), it.y.toFloat()) }
        val prevCleanerPoint = previousPoint ?: cleanerMapPoints.getOrNull(cleanerMapPoints.size - 2)

        // The heading is snapped to eight directions from the sign of the x and y deltas. For
        // example, current (10, 20) after previous (5, 30) has a larger x and a smaller y, which
        // gives 45. Identical points give 0.
        val locationAngle = if (currentCleanerPoint != null && prevCleanerPoint != null) {
            when {
                currentCleanerPoint.x < prevCleanerPoint.x -> when {
                    currentCleanerPoint.y > prevCleanerPoint.y -> -135f
                    currentCleanerPoint.y < prevCleanerPoint.y -> -45f
                    else -> -90f
                }
                currentCleanerPoint.x > prevCleanerPoint.x -> when {
                    currentCleanerPoint.y > prevCleanerPoint.y -> 135f
                    currentCleanerPoint.y < prevCleanerPoint.y -> 45f
                    else -> 90f
                }
                currentCleanerPoint.y > prevCleanerPoint.y -> 180f
                else -> 0f
            }
        } else {
            0f
        }

        // The heading is made relative to the map rotation, for example 90 + 45 = 135.
        val adjustedLocationAngle = mapRotationAngle + locationAngle
        val useMapCorners = mapConfig.connectRouteLines

        // Arguments are positional, so their order must match the `MapDrawParams` constructor
        // exactly.
        return MapDrawParams(
            application,
            screenConfig,
            paddedMaxX,
            paddedMaxY,
            paddedMinX,
            paddedMinY,
            mapRotationAngle,
            centerXOffset,
            centerYOffset,
            bitmapCenterX,
            bitmapCenterY,
            scale,
            mapCenterX,
            mapCenterY,
            bitmapSize,
            currentCleanerPoint,
            adjustedLocationAngle,
            useMapCorners,
            locationsMode,
            cleanerMapPoints,
            cleanerPastRoutePoints,
            sendRoutePoints,
            laserGrid,
            laserParams,
        )
    }

    /**
     * Draws the optional bounds rectangle in screen pixels, then switches to map units via the
     * matrix. On top it draws the cleaner points, their connecting polyline, the closed contour
     * and the user route, and the result is positioned like the other layers.
     */
    private fun generateMapImage(drawParams: MapDrawParams?): ImageBitmapElement? {
        if (drawParams == null) return null

        val toBounds = drawParams.drawBounds
        val listOfCleanerMapPoints = drawParams.cleanerMapPoints
        val listOfPastCleanerMapPoints = drawParams.contourPoints
        val boxSize = drawParams.circleRadius
        val routePoints = drawParams.routePoints
        val strokeWidth = drawParams.contourStrokeWidth

        val scheme = drawParams.screenConfig.colorScheme

        val size = drawParams.bitmapSize
        val pointRect = drawParams.pointRectSize

        val imageBitmap = ImageBitmap(
            size.width.toInt(),
            size.height.toInt()
        )
        val canvas = Canvas(imageBitmap)

        val matrix = drawParams.getTransformMatrix()

        // Drawn before `concat`, so `mapBoundsRect` is in bitmap pixels, not map units.
        if (toBounds) {
            val paint = Paint()
            paint.color = scheme.mapBounds

            canvas.drawRect(drawParams.mapBoundsRect, paint)
        }

        canvas.concat(matrix)

        // Points are collected for the polyline only when the params say route lines are
        // connected.
        val coordsList = ArrayList<Offset>()
        val paint1 = Paint()

        for (point in listOfCleanerMapPoints) {
            val offset = Offset(point.x.toFloat(), point.y.toFloat())

            if (drawParams.connectRouteLines) {
                coordsList.add(offset)
            }

            // Points other than `Cleared` and `Route` get a single square in their own color.
            // `Cleared` and `Route` points get a square in the box color plus a circle in their
            // own color, 0.9 of the box size, centered one box size from the point.
            if (point.pointType != MapPointType.Cleared && point.pointType != MapPointType.Route) {
                paint1.color = scheme.pointColor(point)

                canvas.drawRect(
                    offset.x,
                    offset.y,
                    offset.x + pointRect.width,
                    offset.y + pointRect.height,
                    paint1
                )
            } else {
                paint1.color = scheme.box

                canvas.drawRect(
                    offset.x,
                    offset.y,
                    offset.x + pointRect.width,
                    offset.y + pointRect.height,
                    paint1
                )

                paint1.color = scheme.pointColor(point)

                canvas.drawCircle(
                    Offset(point.x + boxSize, point.y + boxSize),
                    0.9f * boxSize,
                    paint1
                )
            }
        }

        // The connecting line is drawn over the point squares with a width equal to the box size.
        if (coordsList.isNotEmpty()) {
            val paint2 = Paint()
            paint2.color = scheme.connectPoints
            paint2.strokeCap = StrokeCap.Round
            paint2.isAntiAlias = true
            paint2.strokeWidth = boxSize

            canvas.drawPoints(PointMode.Polygon, coordsList, paint2)
        }

        // Appending the first coordinate closes the contour. A single contour point becomes two
        // identical points.
        val pastCoordsList = listOfPastCleanerMapPoints.map { Offset(it.x.toFloat(), it.y.toFloat()) }.toMutableList()
        pastCoordsList.firstOrNull()?.let { firstCoord ->
            pastCoordsList.add(firstCoord)
        }

        if (pastCoordsList.isNotEmpty()) {
            val pastRoutePaint = Paint()
            pastRoutePaint.color = scheme.wall
            pastRoutePaint.strokeCap = StrokeCap.Round
            pastRoutePaint.isAntiAlias = true
            pastRoutePaint.strokeWidth = strokeWidth

            canvas.drawPoints(PointMode.Polygon, pastCoordsList, pastRoutePaint)
        }

        // The route point circles reuse `paint1`, which still carries the color set by the last
        // cleaner point drawn above, or its initial color when there were no cleaner points.
        val routePointsCoords = routePoints?.map { Offset(it.x.toFloat(), it.y.toFloat()) }
        if (routePointsCoords != null && routePointsCoords.isNotEmpty()) {
            for (point in routePointsCoords) {
                canvas.drawCircle(point, boxSize * 0.9f, paint1)
            }

            val routePaint = Paint()
            routePaint.color = scheme.route
            routePaint.strokeCap = StrokeCap.Round
            routePaint.isAntiAlias = true
            routePaint.strokeWidth = boxSize

            canvas.drawPoints(PointMode.Polygon, routePointsCoords, routePaint)
        }

        return ImageBitmapElement(
            imageBitmap,
            Offset(
                drawParams.centerX - size.width / 2f,
                drawParams.centerY - size.height / 2f
            )
        )
    }

    /**
     * Paints one cell-sized rectangle per grid cell, in map units through the shared matrix, and
     * returns a transparent screen-sized bitmap when laser data is missing.
     */
    private fun generateLaserImage(drawParams: MapDrawParams?): ImageBitmapElement? {
        if (drawParams == null) return null

        val laserParams = drawParams.laserParams
        val laserGrid = drawParams.laserMatrix
        val scheme = drawParams.screenConfig.colorScheme

        val size = drawParams.bitmapSize
        val pointRect = drawParams.pointRectSize

        val imageBitmap = ImageBitmap(
            size.width.toInt(),
            size.height.toInt()
        )
        val canvas = Canvas(imageBitmap)

        canvas.concat(drawParams.getTransformMatrix())

        if (laserParams != null && laserGrid != null && laserGrid.isNotEmpty()) {
            val startXPx = laserParams.coordinates.first
            val startYPx = laserParams.coordinates.second

            val wallColor = Paint()
            wallColor.color = scheme.wall

            val pointColor = Paint()
            pointColor.color = scheme.dot

            // The outer list is reversed before indexing, so the last row drawn gets x index 0.
            // Cell value 1 uses the wall paint, value 3 is not drawn, and every other value uses
            // the dot paint.
            laserGrid.reversed().forEachIndexed { xCoord, column ->
                column.forEachIndexed { yCoord, value ->
                    val paint = when (value) {
                        1.toByte() -> wallColor
                        3.toByte() -> null
                        else -> pointColor
                    }

                    if (paint != null) {
                        // Cells are shifted by the laser coordinates. For example, reversed index
                        // 5 and inner index 7 with coordinates (100, 40) give a rectangle at left
                        // -95, top -33.
                        val left = xCoord.toFloat() - startXPx
                        val top = yCoord.toFloat() - startYPx
                        canvas.drawRect(
                            left,
                            top,
                            left + pointRect.width,
                            top + pointRect.height,
                            paint
                        )
                    }
                }
            }
        }

        return ImageBitmapElement(
            imageBitmap,
            Offset(
                drawParams.centerX - size.width / 2f,
                drawParams.centerY - size.height / 2f
            ),
        )
    }

    /**
     * Cancels any load job and timer first, then fires `onComplete(mapId, false)` once after 5000
     * ms. The callback runs on the new `Timer`'s own thread, not the main thread.
     */
    private fun schedulePreviewTimer(mapId: Long, onComplete: (Long, Boolean) -> Unit) {
        cancelLoadMapJob()
        val task = object : TimerTask() {
            override fun run() {
                onComplete(mapId, false)
            }
        }
        previewTimerTask = task
        val timer = Timer()
        timer.schedule(task, 5000L)
        previewTimer = timer
    }

    /**
     * Checks the selected id twice: once here, and again inside the job, because the selection can
     * change before the launched coroutine starts.
     */
    private fun loadPreview(mapId: Long, fullLoad: Boolean) {
        cancelLoadMapJob()

        // A missing device item or device ends the call silently, after the earlier job has
        // already been cancelled.
        val userDeviceItem = userDeviceItem.value ?: return
        val device = userDeviceItem.device ?: return
        val token = userDeviceItem.userDevice.token.toHexString

        if (_selectedMapId.value != mapId) {
            return
        }

        loadMapJob = viewModelScope.launch(Dispatchers.Default) {
            if (_selectedMapId.value != mapId) {
                return@launch
            }

            // True only for a full load with a non-empty device string and token hex; otherwise
            // false.
            _loadEmptyPreview.value = fullLoad && device.toString().isNotEmpty() && token.isNotEmpty()
        }
    }

    /**
     * Clears the preview image, stops the preview timer and drops the selection. Both flow writes
     * retrigger `drawParams`.
     */
    private fun cancelSelectedMap() {
        _selectedMapPreview.value = null

        stopPreviewTimer()

        _selectedMapId.value = null
    }

    /**
     * Chooses which map to load: the current map id when the config uses location data, otherwise
     * 0. The call returns early while progress is shown, when the laser map is unsupported (unless
     * `ignoreCheck`), when there is no device, or when that id is already loading.
     */
    fun loadCurrentLaserMap(reload: Boolean = false, ignoreCheck: Boolean = false) {
        if (!ignoreCheck && (_isProgress.value || !_isLaserMapSupported.value)) {
            return
        }

        val userDeviceItem = userDeviceItem.value ?: return
        val device = userDeviceItem.device ?: return
        val mapConfig = mapConfig.value
        // With location data but no current map id, nothing is loaded.
        val mapId = if (mapConfig != null && mapConfig.usesLocationData) {
            _currentMapId.value ?: return
        } else {
            0L
        }

        // This check runs before `cancelLoadMapJob`, so a repeated request for the id already in
        // flight does not restart it. A request for a different id cancels the old job.
        if (loadingMapId != null && loadingMapId == mapId) {
            return
        }

        val token = userDeviceItem.userDevice.token.toHexString

        cancelLoadMapJob()

        loadingMapId = mapId
        loadMapJob = viewModelScope.launch(Dispatchers.Default) {
            // When the job finishes, `_isProgress` is false and `loadingMapId` is null. If the job
            // is cancelled before it runs, `cancelLoadMapJob` has already cleared `loadingMapId`.
            _isProgress.value = !reload && device.toString().isNotEmpty() && token.isNotEmpty()
            _currentMapServer.value = mapId
            _isProgress.value = false
            loadingMapId = null
        }
    }

    /**
     * Stopping the timer here means every new load or preview also cancels a pending preview
     * timeout.
     */
    private fun cancelLoadMapJob() {
        stopPreviewTimer()

        loadMapJob?.cancel()
        loadMapJob = null
        loadingMapId = null
    }

    /**
     * Each field is checked for null, so calling this with nothing scheduled does nothing. `purge`
     * after `cancel` drops any cancelled tasks from the timer's queue.
     */
    private fun stopPreviewTimer() {
        previewTimerTask?.cancel()
        previewTimerTask = null

        previewTimer?.cancel()
        previewTimer?.purge()
        previewTimer = null
    }

    /**
     * The timer thread is not tied to `viewModelScope`, so it is stopped here explicitly. The
     * scope's coroutines are cancelled by the framework.
     */
    public override fun onCleared() {
        stopPreviewTimer()
        super.onCleared()
    }

    /**
     * Sends a contour under the shared lock on `Dispatchers.Default`. The returned `Job` lets
     * callers wait for the send.
     */
    private fun sendContour(contour: List<MapPoint>): Job = viewModelScope.launch(Dispatchers.Default) {
        mutex.withLock {
            sendCommands(mapOf("Contour" to contour))
        }
    }

    /**
     * Sends an empty contour list, using the same key and lock as `sendContour`.
     */
    fun actionDropContour(): Job = viewModelScope.launch(Dispatchers.Default) {
        mutex.withLock {
            sendCommands(mapOf("Contour" to emptyList<MapPoint>()))
        }
    }

    /**
     * The local current map id changes only after `sendCommands` returns. If the send throws, the
     * lines after it do not run.
     */
    fun actionSetCurrentMap(mapId: Long): Job = viewModelScope.launch(Dispatchers.Default) {
        _isProgress.value = true

        mutex.withLock {
            sendCommands(mapOf("MapCurrent" to mapId))
        }
        _currentMapId.value = mapId

        _isProgress.value = false
    }

    /**
     * Sends the map id and name as a pair under `MapLocations`, with the progress flag raised
     * around the send.
     */
    fun actionSaveLocation(mapId: Long, mapName: String): Job = viewModelScope.launch(Dispatchers.Default) {
        _isProgress.value = true

        mutex.withLock {
            sendCommands(mapOf("MapLocations" to Pair(mapId, mapName)))
        }

        _isProgress.value = false
    }

    /**
     * Only updates the local list. A null list stays null, and an id that is not present leaves
     * the list unchanged.
     */
    fun actionDeleteMap(mapId: Long): Job = viewModelScope.launch(Dispatchers.Default) {
        _savedMapIds.value = _savedMapIds.value?.filter { it != mapId }
    }

    /**
     * Re-selecting the selected map does nothing, and selecting the current map clears the
     * selection. Any other id clears the old preview, becomes the selection and starts
     * `loadPreview`, which checks that same id.
     */
    fun actionSelectPreview(mapId: Long) {
        _selectedMapId.value?.let {
            if (it == mapId) {
                return
            }
        }

        _currentMapId.value?.let {
            if (mapId == it) {
                cancelSelectedMap()
                return
            }
        }

        _selectedMapPreview.value = null

        _selectedMapId.value = mapId

        loadPreview(mapId, true)
    }

    /**
     * Steps back one level from the current UI state. Editors return to `EditorMenu` or
     * `MainMenu`, and `EditorMenu` returns to `MapView` when the config has neither a target route
     * nor target areas. Nothing happens while the map config is null.
     */
    fun actionCancel() {
        val config = mapConfig.value ?: return

        when (_uiState.value) {
            MapUiState.EditorMenu -> {
                if (config.targetRoute <= 0 && config.targetAreas <= 0) {
                    _uiState.value = MapUiState.MapView
                } else {
                    _uiState.value = MapUiState.MainMenu
                }
            }
            MapUiState.MainMenu -> _uiState.value = MapUiState.MapView
            MapUiState.MapView -> Unit
            MapUiState.RoomsEditor -> cancelRooms()
            MapUiState.RotationEditor -> cancelRotate()
            MapUiState.RouteControls -> cancelRoute()
            MapUiState.TargetZoneControls -> cancelTargetZones()
            MapUiState.WallsEditor -> cancelWalls()
            MapUiState.ForbiddenZonesEditor -> cancelForbiddenZones()
            MapUiState.RoomsGeneration -> cancelGeneratedRooms()
            else -> Unit
        }
    }

    /**
     * Applies the editor matching the current UI state. Menus and the plain map view do nothing.
     */
    fun actionSave() {
        when (_uiState.value) {
            MapUiState.EditorMenu, MapUiState.MainMenu, MapUiState.MapView -> Unit
            MapUiState.RoomsEditor -> actionApplyRooms()
            MapUiState.RotationEditor -> actionApplyRotation()
            MapUiState.RouteControls -> actionApplyRoute()
            MapUiState.TargetZoneControls -> actionApplyTargetZones()
            MapUiState.WallsEditor -> actionApplyWalls()
            MapUiState.ForbiddenZonesEditor -> actionApplyForbiddenZones()
            MapUiState.RoomsGeneration -> actionApplyGeneratedRooms()
            else -> Unit
        }
    }

    /**
     * The progress flag is raised and cleared inside the lock, so it covers only this send. The UI
     * state changes after the lock is released.
     */
    private fun actionApplyForbiddenZones(): Job = viewModelScope.launch(Dispatchers.Default) {
        mutex.withLock {
            _isProgress.value = true
            sendCommands(mapOf("MapNoGoArea" to _forbiddenZones.value))
            _isProgress.value = false
        }
        _uiState.value = MapUiState.EditorMenu
    }

    /**
     * Applying generated rooms sends them like `actionApplyRooms` but returns to the rooms editor
     * instead of the editor menu.
     */
    private fun actionApplyGeneratedRooms(): Job = viewModelScope.launch(Dispatchers.Default) {
        mutex.withLock {
            _isProgress.value = true
            sendCommands(mapOf("MapRooms" to _rooms.value))
            _isProgress.value = false
        }
        _uiState.value = MapUiState.RoomsEditor
    }

    private fun actionApplyRooms(): Job = viewModelScope.launch(Dispatchers.Default) {
        mutex.withLock {
            _isProgress.value = true
            sendCommands(mapOf("MapRooms" to _rooms.value))
            _isProgress.value = false
        }
        _uiState.value = MapUiState.EditorMenu
    }

    private fun actionApplyRotation(): Job = viewModelScope.launch(Dispatchers.Default) {
        mutex.withLock {
            _isProgress.value = true
            // The accumulated angle is rounded before sending, for example 44.6 becomes 45.
            sendCommands(mapOf("MapAngle" to _rotationAngle.value.roundToInt()))
            _isProgress.value = false
        }
        // After the send, the pan, zoom and local rotation are reset, so the view drops the
        // preview rotation it showed during editing.
        saveServMapAngle = true
        resetViewOffsets()
        _uiState.value = MapUiState.EditorMenu
    }

    private fun actionApplyRoute(): Job = viewModelScope.launch(Dispatchers.Default) {
        mutex.withLock {
            _isProgress.value = true
            // The route point list is sent under the `Mode` key and cleared afterwards.
            sendCommands(mapOf("Mode" to sendRoutePoints.value))
            _isProgress.value = false
        }
        sendRoutePoints.value = emptyList()
        _uiState.value = MapUiState.MainMenu
    }

    private fun actionApplyTargetZones(): Job = viewModelScope.launch(Dispatchers.Default) {
        mutex.withLock {
            _isProgress.value = true
            sendCommands(mapOf("MapGoArea" to _targetAreas.value))
            _isProgress.value = false
        }
        _uiState.value = MapUiState.MainMenu
    }

    private fun actionApplyWalls(): Job = viewModelScope.launch(Dispatchers.Default) {
        mutex.withLock {
            _isProgress.value = true
            sendCommands(mapOf("VirtualWall" to _virtualWalls.value))
            _isProgress.value = false
        }
        _uiState.value = MapUiState.EditorMenu
    }

    private fun cancelForbiddenZones() {
        _uiState.value = MapUiState.EditorMenu
    }

    /**
     * Returns to the rooms editor and rebuilds the rooms from `getCurrentRooms`. That keeps the
     * current list when its size matches the configured count, otherwise it uses empty slots, and
     * it gives an empty list when the config is null.
     */
    private fun cancelGeneratedRooms() {
        _uiState.value = MapUiState.RoomsEditor
        saveServMapAngle = false
        viewModelScope.launch {
            _rooms.value = getCurrentRooms().orEmpty()
        }
    }

    private fun cancelRooms() {
        _uiState.value = MapUiState.EditorMenu
    }

    /**
     * The rotation is zeroed even when the config is null. Only the menu change depends on the
     * config.
     */
    private fun cancelRotate() {
        _rotationAngle.value = 0f
        val config = mapConfig.value ?: return
        if (config.hasEditorControls) {
            _uiState.value = MapUiState.EditorMenu
        } else {
            _uiState.value = MapUiState.MainMenu
        }
    }

    /**
     * Launched as a job like the other route actions. It clears the unsent points before leaving
     * for the main menu.
     */
    private fun cancelRoute(): Job = viewModelScope.launch {
        sendRoutePoints.value = emptyList()
        _uiState.value = MapUiState.MainMenu
    }

    private fun cancelTargetZones() {
        _uiState.value = MapUiState.MainMenu
    }

    private fun cancelWalls() {
        _uiState.value = MapUiState.EditorMenu
    }

    fun actionOpenEditorMenu() {
        _uiState.value = MapUiState.EditorMenu
    }

    fun actionOpenForbiddenEditor() {
        _uiState.value = MapUiState.ForbiddenZonesEditor
    }

    /**
     * Opens the main menu, or the editor menu when the config has neither a target route nor
     * target areas. Nothing happens while the config is null.
     */
    fun actionOpenMainMenu() {
        val config = mapConfig.value ?: return
        if (config.targetRoute <= 0 && config.targetAreas <= 0) {
            _uiState.value = MapUiState.EditorMenu
        } else {
            _uiState.value = MapUiState.MainMenu
        }
    }

    fun actionOpenRoomsEditor() {
        _uiState.value = MapUiState.RoomsEditor
    }

    /**
     * Rotation editing is only allowed while no valid object of any kind exists. Otherwise an
     * error event is emitted and the UI state is left as is.
     */
    fun actionOpenRotationEditor() {
        val hasTargetAreas = _targetAreas.value.any { it.isValid() }
        val hasWalls = _virtualWalls.value.any { it.isValid() }
        val hasForbiddenZones = _forbiddenZones.value.any { it.isValid() }
        val hasRooms = _rooms.value.any { it.isValid() }

        if (!hasTargetAreas && !hasWalls && !hasForbiddenZones && !hasRooms) {
            _uiState.value = MapUiState.RotationEditor
            resetViewOffsets()
            return
        }

        viewModelScope.launch(Dispatchers.Default) {
            _eventsFlow.emit(Event.NotAllowedToRotateWithObjectsError)
        }
    }

    /**
     * Requires the docked flag from the `cleanerPoints` pipeline. When allowed, it starts the
     * route with an empty point list.
     */
    fun actionOpenRouteEditor(): Job = viewModelScope.launch(Dispatchers.Default) {
        if (!_isDocked.value) {
            _eventsFlow.emit(Event.CleanerNotAtBaseError)
            return@launch
        }

        sendRoutePoints.value = emptyList()
        _uiState.value = MapUiState.RouteControls
    }

    fun actionOpenTargetZoneEditor() {
        _uiState.value = MapUiState.TargetZoneControls
    }

    fun actionOpenWallsEditor() {
        _uiState.value = MapUiState.WallsEditor
    }

    fun actionShowGeneratedRooms() {
        _uiState.value = MapUiState.RoomsGeneration
    }

    /**
     * Long taps open the context menu of the touched object in the area and wall editors. They are
     * ignored elsewhere.
     */
    fun actionLongTap(position: Offset) {
        when (_uiState.value) {
            MapUiState.RouteControls -> {
                // no action for Route editor
            }
            MapUiState.TargetZoneControls -> handleTargetZoneLongTap(position)
            MapUiState.WallsEditor -> handleWallLongTap(position)
            MapUiState.ForbiddenZonesEditor -> handleForbiddenZoneLongTap(position)
            MapUiState.RoomsEditor -> handleRoomLongTap(position)
            else -> return
        }
    }

    /**
     * In the walls editor, a tap runs the same endpoint pick as a drag start, so tapping near an
     * endpoint selects its wall.
     */
    fun actionTap(position: Offset) {
        when (_uiState.value) {
            MapUiState.RouteControls -> {
                addRoutePoint(position)
            }
            MapUiState.TargetZoneControls -> {
                selectTargetZone(position)
            }
            MapUiState.WallsEditor -> {
                handleWallDragStarted(position)
            }
            MapUiState.ForbiddenZonesEditor -> {
                selectForbiddenZone(position)
            }
            MapUiState.RoomsEditor -> {
                selectRoom(position)
            }
            else -> return
        }
    }

    /**
     * `dragPosition` is stored only when the state has an editor. Other states return before the
     * assignment.
     */
    fun actionDragStart(dragPosition: Offset) {
        when (_uiState.value) {
            MapUiState.RouteControls -> {
                // no action for Route editor
            }
            MapUiState.TargetZoneControls -> handleTargetZoneDragStarted(dragPosition)
            MapUiState.WallsEditor -> handleWallDragStarted(dragPosition)
            MapUiState.ForbiddenZonesEditor -> handleForbiddenZoneDragStarted(dragPosition)
            MapUiState.RoomsEditor -> handleRoomDragStarted(dragPosition)
            else -> return
        }

        this.dragPosition = dragPosition
    }

    /**
     * The delta is added even outside editors. For example, a start at (100, 100) plus (5, -3)
     * gives (105, 97), which is passed on as an absolute position.
     */
    fun actionDrag(dragAmount: Offset) {
        dragPosition += dragAmount

        when (_uiState.value) {
            MapUiState.RouteControls -> {
                // no action for Route editor
            }
            MapUiState.TargetZoneControls -> handleTargetZoneDrag(dragPosition)
            MapUiState.WallsEditor -> handleWallDrag(dragPosition)
            MapUiState.ForbiddenZonesEditor -> handleForbiddenZoneDrag(dragPosition)
            MapUiState.RoomsEditor -> handleRoomDrag(dragPosition)
            else -> return
        }
    }

    /**
     * Area editors keep the selected area but release the handle. The walls editor clears
     * `dragPoint` entirely.
     */
    fun actionDragEnd() {
        when (_uiState.value) {
            MapUiState.RouteControls -> {
                // no action for Route editor
            }
            MapUiState.TargetZoneControls -> handleTargetZoneDragEnd()
            MapUiState.WallsEditor -> handleWallDragEnd()
            MapUiState.ForbiddenZonesEditor -> handleForbiddenZoneDragEnd()
            MapUiState.RoomsEditor -> handleRoomDragEnd()
            else -> return
        }
    }

    fun closeMenu() {
        _uiState.value = MapUiState.MapView
    }

    /**
     * Zeroes pan, zoom and rotation. It is called when entering and when applying the rotation
     * editor.
     */
    fun resetViewOffsets() {
        _scale.value = 1f
        _offset.value = Offset.Zero
        _rotationAngle.value = 0f
    }

    /**
     * Panning is locked in the rotation editor so only the angle changes there.
     */
    fun updateOffset(dragAmount: Offset) {
        if (_uiState.value == MapUiState.RotationEditor) {
            return
        }
        _offset.value = _offset.value + dragAmount
    }

    /**
     * Rotation gestures take effect only in the rotation editor.
     */
    fun updateRotation(angle: Float) {
        if (_uiState.value != MapUiState.RotationEditor) {
            return
        }
        _rotationAngle.value = _rotationAngle.value + angle
    }

    /**
     * An out-of-range product is rejected, not clamped. For example, 2.4 × 1.1 = 2.64 leaves the
     * scale at 2.4.
     */
    fun updateScale(zoom: Float) {
        if (_uiState.value == MapUiState.RotationEditor) {
            return
        }
        val newScale = (_scale.value * zoom).toDouble()
        if (newScale in 0.5..2.5) {
            _scale.value = _scale.value * zoom
        }
    }

    /**
     * Converts dp to pixels and removes the app bar from the usable height, which becomes
     * (screenHeight - appBarSize) × density. Every call recomputes `drawParams`.
     */
    fun updateScreenConfig(density: Float, screenWidth: Float, screenHeight: Float, orientation: Int, colorScheme: MapColorScheme) {
        mapScreenConfig.value = MapScreenConfig(
            density,
            screenWidth * density,
            screenHeight * density - appBarSize * density,
            orientation,
            colorScheme,
        )
    }

    /**
     * Fills the first invalid slot with a selected room and deselects the others. `dragPoint`
     * holds the new room with an unspecified handle, so a drag must first grab a handle. When
     * there is no config or no free slot, nothing changes.
     */
    fun actionAddRoom(roomName: String, color: MapObjectsTheme, program: ByteArray) {
        viewModelScope.launch {
            val currentRooms = getCurrentRooms() ?: return@launch
            val freeRoom = currentRooms.firstOrNull { !it.isValid() } ?: return@launch
            val newRoom = MapAreaObject.Room.empty(freeRoom.index)
                .copy(isSelected = true, name = roomName, color = color, program = program)

            _rooms.value = currentRooms.map { if (it.index == newRoom.index) newRoom else it.copy(isSelected = false) }

            dragPoint = Pair(Offset.Unspecified, newRoom)
        }
    }

    /**
     * Changes only the name, color and program, keeping geometry and selection. An unknown index
     * leaves everything unchanged.
     */
    fun actionUpdateRoom(index: Int, roomName: String, color: MapObjectsTheme, program: ByteArray) {
        viewModelScope.launch {
            val currentRooms = _rooms.value

            currentRooms
                .firstOrNull { it.index == index }
                ?.copy(name = roomName, color = color, program = program)
                ?.let { updatedRoom ->
                    _rooms.value = currentRooms.map { room ->
                        if (room.index == index) updatedRoom else room
                    }

                    dragPoint = Pair(Offset.Unspecified, updatedRoom)
                }
        }
    }

    /**
     * A miss deselects every room but leaves `dragPoint` as it was. A hit selects that room alone
     * and makes it the drag target with no handle held.
     */
    private fun selectRoom(position: Offset) {
        val rooms = _rooms.value
        val room = findArea(position, rooms) as? MapAreaObject.Room

        if (room == null) {
            viewModelScope.launch {
                _rooms.value = rooms.map { it.copy(isSelected = false) }
            }

            return
        }

        dragPoint = Pair(Offset.Unspecified, room.copy(isSelected = true))

        viewModelScope.launch {
            _rooms.value = rooms.map { it.copy(isSelected = it.index == room.index) }
        }
    }

    /**
     * Only a valid room containing the touch opens the menu, and the event is emitted from a
     * background coroutine.
     */
    private fun handleRoomLongTap(position: Offset) {
        val room = findArea(position, _rooms.value) as? MapAreaObject.Room ?: return

        viewModelScope.launch(Dispatchers.Default) {
            _eventsFlow.emit(Event.ShowRoomMenu(room))
        }
    }

    /**
     * Works only after a room has been selected into `dragPoint`. If the touch hits no handle and
     * is not inside the room, `dragPoint` stays unchanged.
     */
    private fun handleRoomDragStarted(position: Offset) {
        val room = dragPoint?.second as? MapAreaObject.Room ?: return
        dragPoint = findAreaPoint(position, room) ?: return
    }

    /**
     * A handle must be held. `moveArea` returns the new handle position and room, and an invalid
     * result is dropped so the previous shape stays.
     */
    private fun handleRoomDrag(position: Offset) {
        val localDragPoint = dragPoint ?: return

        val drawParams = drawParams.value ?: return
        val targetPosition = localDragPoint.first

        if (targetPosition == Offset.Unspecified) return

        val area = localDragPoint.second as? MapAreaObject.Room ?: return
        val updatedArea = moveArea(position, drawParams, targetPosition, area) ?: return

        if (!updatedArea.second.isValid()) {
            return
        }

        dragPoint = updatedArea

        _rooms.value = _rooms.value.map {
            if (it.index == updatedArea.second.index) {
                updatedArea.second as MapAreaObject.Room
            } else {
                it
            }
        }
    }

    /**
     * Keeps the room selected for the next drag but marks the handle as released.
     */
    private fun handleRoomDragEnd() {
        val localDragPoint = dragPoint ?: return
        dragPoint = Pair(Offset.Unspecified, localDragPoint.second)
    }

    /**
     * Replaces the room with an empty slot at the same index, so the list length matches the
     * configured count.
     */
    fun actionDeleteRoom(room: MapAreaObject.Room) {
        viewModelScope.launch {
            dragPoint = null
            _rooms.value = _rooms.value.map { if (it.index == room.index) MapAreaObject.Room.empty(it.index) else it }
        }
    }

    /**
     * Like `actionAddRoom`, but the new slot is given the requested zone type.
     */
    fun actionAddForbiddenZone(zoneType: ForbiddenZoneType) {
        viewModelScope.launch {
            val areas = getCurrentForbiddenAreas() ?: return@launch
            val freeArea = areas.firstOrNull { !it.isValid() } ?: return@launch
            val newArea = MapAreaObject.ForbiddenArea.empty(freeArea.index, zoneType).copy(isSelected = true)

            _forbiddenZones.value = areas.map { if (it.index == newArea.index) newArea else it.copy(isSelected = false) }

            dragPoint = Pair(Offset.Unspecified, newArea)
        }
    }

    /**
     * Changes only the zone type. Geometry and selection stay as they are.
     */
    fun actionUpdateForbiddenZone(index: Int, zoneType: ForbiddenZoneType) {
        viewModelScope.launch {
            val list = _forbiddenZones.value

            list
                .firstOrNull { it.index == index }
                ?.copy(type = zoneType)
                ?.let { updatedArea ->
                    _forbiddenZones.value = list.map { area ->
                        if (area.index == index) updatedArea else area
                    }

                    dragPoint = Pair(Offset.Unspecified, updatedArea)
                }
        }
    }

    /**
     * Same selection rules as `selectRoom`: a miss deselects all and leaves `dragPoint` unchanged.
     */
    private fun selectForbiddenZone(position: Offset) {
        val forbiddenZones = _forbiddenZones.value
        val selectedZone = findArea(position, forbiddenZones) as? MapAreaObject.ForbiddenArea

        if (selectedZone == null) {
            viewModelScope.launch {
                _forbiddenZones.value = forbiddenZones.map { zone ->
                    zone.copy(isSelected = false)
                }
            }

            return
        }

        dragPoint = Pair(Offset.Unspecified, selectedZone.copy(isSelected = true))

        viewModelScope.launch {
            _forbiddenZones.value = forbiddenZones.map { zone ->
                zone.copy(isSelected = zone.index == selectedZone.index)
            }
        }
    }

    private fun handleForbiddenZoneLongTap(position: Offset) {
        val area = findArea(position, _forbiddenZones.value) as? MapAreaObject.ForbiddenArea ?: return

        viewModelScope.launch(Dispatchers.Default) {
            _eventsFlow.emit(Event.ShowForbiddenAreaMenu(area))
        }
    }

    /**
     * Requires a forbidden zone already held in `dragPoint`, then picks the touched handle or the
     * whole zone.
     */
    private fun handleForbiddenZoneDragStarted(position: Offset) {
        val area = dragPoint?.second as? MapAreaObject.ForbiddenArea ?: return
        dragPoint = findAreaPoint(position, area) ?: return
    }

    /**
     * Same flow as `handleRoomDrag`, but all four corners are stored for forbidden zones.
     */
    private fun handleForbiddenZoneDrag(position: Offset) {
        var localDragPoint = dragPoint ?: return
        val drawParams = drawParams.value ?: return

        val targetOffset = localDragPoint.first

        if (targetOffset == Offset.Unspecified) {
            return
        }

        val area = localDragPoint.second as? MapAreaObject.ForbiddenArea ?: return
        localDragPoint = moveArea(position, drawParams, targetOffset, area) ?: return

        if (!localDragPoint.second.isValid()) {
            return
        }

        dragPoint = localDragPoint

        _forbiddenZones.value = _forbiddenZones.value.map { zone ->
            if (zone.index == localDragPoint.second.index) {
                localDragPoint.second as MapAreaObject.ForbiddenArea
            } else {
                zone
            }
        }
    }

    private fun handleForbiddenZoneDragEnd() {
        val localDragPoint = dragPoint ?: return
        dragPoint = Pair(Offset.Unspecified, localDragPoint.second)
    }

    /**
     * A deleted zone becomes an empty slot of type `Normal`, whatever type it had.
     */
    fun actionDeleteForbiddenZone(area: MapAreaObject.ForbiddenArea) {
        viewModelScope.launch {
            dragPoint = null
            _forbiddenZones.value = _forbiddenZones.value.map {
                if (it.index == area.index) {
                    MapAreaObject.ForbiddenArea.empty(it.index, ForbiddenZoneType.Normal)
                } else {
                    it
                }
            }
        }
    }

    /**
     * Creates no zone itself; it only clears the drag target and deselects every target area.
     */
    fun actionAddTargetZone() {
        viewModelScope.launch {
            dragPoint = null
            _targetAreas.value = _targetAreas.value.map { it.copy(isSelected = false) }
        }
    }

    /**
     * Same selection rules as the other area editors, applied to target areas.
     */
    private fun selectTargetZone(position: Offset) {
        val zones = _targetAreas.value
        val selectedZone = findArea(position, zones) as? MapAreaObject.TargetArea

        if (selectedZone == null) {
            viewModelScope.launch {
                _targetAreas.value = zones.map { it.copy(isSelected = false) }
            }

            return
        }

        dragPoint = Pair(Offset.Unspecified, selectedZone.copy(isSelected = true))

        viewModelScope.launch {
            _targetAreas.value = zones.map { zone ->
                zone.copy(isSelected = zone.index == selectedZone.index)
            }
        }
    }

    private fun handleTargetZoneLongTap(position: Offset) {
        val zone = findArea(position, _targetAreas.value) as? MapAreaObject.TargetArea ?: return

        viewModelScope.launch(Dispatchers.Default) {
            _eventsFlow.emit(Event.ShowTargetAreaMenu(zone))
        }
    }

    /**
     * Requires a target area already held in `dragPoint`.
     */
    private fun handleTargetZoneDragStarted(position: Offset) {
        val zone = dragPoint?.second as? MapAreaObject.TargetArea ?: return
        dragPoint = findAreaPoint(position, zone) ?: return
    }

    /**
     * Same flow as the other area drags. The target area list is updated by index.
     */
    private fun handleTargetZoneDrag(position: Offset) {
        var localDragPoint = dragPoint ?: return
        val drawParams = drawParams.value ?: return

        val targetOffset = localDragPoint.first

        if (targetOffset == Offset.Unspecified) {
            return
        }

        val zone = localDragPoint.second as? MapAreaObject.TargetArea ?: return
        localDragPoint = moveArea(position, drawParams, targetOffset, zone) ?: return

        if (!localDragPoint.second.isValid()) {
            return
        }

        dragPoint = localDragPoint

        _targetAreas.value = _targetAreas.value.map {
            if (it.index == localDragPoint.second.index) {
                localDragPoint.second as MapAreaObject.TargetArea
            } else {
                it
            }
        }
    }

    private fun handleTargetZoneDragEnd() {
        val localDragPoint = dragPoint ?: return
        dragPoint = Pair(Offset.Unspecified, localDragPoint.second)
    }

    /**
     * Unlike the other kinds, a deleted target area is removed from the list rather than replaced
     * with an empty slot. The remaining areas keep their indexes.
     */
    fun actionDeleteTargetZone(area: MapAreaObject.TargetArea) {
        viewModelScope.launch {
            dragPoint = null
            _targetAreas.value = _targetAreas.value.filter { it.index != area.index }
        }
    }

    /**
     * Fills the first invalid slot with an empty, unselected wall. `dragPoint` is untouched, so
     * the wall can only be picked up by its endpoints.
     */
    fun actionAddWall() {
        viewModelScope.launch {
            val walls = getCurrentVirtualWalls() ?: return@launch
            val freeWall = walls.firstOrNull { !it.isValid() } ?: return@launch
            val newWall = MapAreaObject.VirtualWall.empty(freeWall.index)

            _virtualWalls.value = walls.map { if (it.index == newWall.index) newWall else it.copy(isSelected = false) }
        }
    }

    /**
     * Selects the wall whose endpoint lies near the touch and stores that endpoint as the handle.
     * A miss clears `dragPoint` and deselects every wall.
     */
    private fun handleWallDragStarted(position: Offset) {
        dragPoint = findNearestWallPoint(position, _virtualWalls.value)
    }

    /**
     * Moves whichever endpoint equals the held handle to the touch in map coordinates. The match
     * is exact, so it holds while scale and offset are the same as when the handle was stored.
     */
    private fun handleWallDrag(position: Offset) {
        val localDragPoint = dragPoint ?: return
        val localPressPoint = localDragPoint.first

        if (localPressPoint == Offset.Unspecified) return

        val drawParams = drawParams.value ?: return
        val scale = _scale.value
        val currentOffset = _offset.value

        if (drawParams.isTouchOutOfBounds(position, scale, currentOffset)) return

        val transformMatrix = drawParams.getTransformMatrix(scale, currentOffset)
        val rawPoint = reverseTransformPoint(position) ?: return
        val wall = localDragPoint.second as? MapAreaObject.VirtualWall ?: return

        val fromPoint = transformMatrix.map(wall.fromPoint)
        val toPoint = transformMatrix.map(wall.toPoint)

        val updatedWall: MapAreaObject.VirtualWall
        val updatedPoint: Offset
        when {
            localPressPoint == fromPoint -> {
                updatedWall = wall.copy(fromPoint = rawPoint)
                updatedPoint = transformMatrix.map(updatedWall.fromPoint)
            }
            localPressPoint == toPoint -> {
                updatedWall = wall.copy(toPoint = rawPoint)
                updatedPoint = transformMatrix.map(updatedWall.toPoint)
            }
            else -> return
        }

        if (!updatedWall.isValid()) {
            return
        }

        // The stored handle is re-mapped from the updated wall, so the next drag event matches the
        // moved endpoint.
        dragPoint = Pair(updatedPoint, updatedWall)

        _virtualWalls.value = _virtualWalls.value.map {
            if (it.index == updatedWall.index) {
                updatedWall
            } else {
                it
            }
        }
    }

    /**
     * Unlike the area editors, ending a wall drag drops the wall from `dragPoint` too.
     */
    private fun handleWallDragEnd() {
        dragPoint = null
    }

    /**
     * The touch is converted to map coordinates and compared with the wall segments there, with a
     * threshold of the touch distance times the zoom.
     */
    private fun handleWallLongTap(position: Offset) {
        val drawParams = drawParams.value ?: return
        val unscaledPosition = reverseTransformPoint(position) ?: return
        val touchDistance = drawParams.touchDistance

        val wall = findNearestWall(unscaledPosition, _virtualWalls.value, _scale.value * touchDistance) ?: return

        viewModelScope.launch(Dispatchers.Default) {
            _eventsFlow.emit(Event.ShowVirtualWallMenu(wall))
        }
    }

    /**
     * The wall becomes an empty slot at the same index.
     */
    fun actionDeleteWall(wall: MapAreaObject.VirtualWall) {
        viewModelScope.launch {
            dragPoint = null
            _virtualWalls.value = _virtualWalls.value.map {
                if (it.index == wall.index) MapAreaObject.VirtualWall.empty(it.index) else it
            }
        }
    }

    /**
     * Returns the current list when its size matches the configured count. Otherwise it returns a
     * fresh list of empty walls; for example, a count of 5 and an empty list give walls with
     * indexes 0 to 4, and existing walls are discarded.
     */
    private fun getCurrentVirtualWalls(): List<MapAreaObject.VirtualWall>? {
        val mapConfig = mapConfig.value ?: return null
        val wallsCount = mapConfig.virtualWalls
        val currentWalls = _virtualWalls.value

        if (currentWalls.size == wallsCount) {
            return currentWalls
        }

        return List(wallsCount) { MapAreaObject.VirtualWall.empty(it) }
    }

    private fun getCurrentForbiddenAreas(): List<MapAreaObject.ForbiddenArea>? {
        val mapConfig = mapConfig.value ?: return null
        val forbiddenAreasSize = mapConfig.forbiddenAreas
        val currentForbiddenAreas = _forbiddenZones.value

        if (currentForbiddenAreas.size == forbiddenAreasSize) {
            return currentForbiddenAreas
        }

        // New empty zones use the first configured type, or `Normal` when none is configured.
        val areaType = mapConfig.forbiddenAreasTypes?.firstOrNull() ?: ForbiddenZoneType.Normal

        return List(forbiddenAreasSize) { MapAreaObject.ForbiddenArea.empty(it, areaType) }
    }

    /**
     * Same size rule as the walls: a mismatch discards the current rooms in favor of empty slots.
     */
    private fun getCurrentRooms(): List<MapAreaObject.Room>? {
        val config = mapConfig.value ?: return null
        val roomsCount = config.rooms
        val rooms = _rooms.value

        if (rooms.size == roomsCount) {
            return rooms
        }

        return List(roomsCount) { MapAreaObject.Room.empty(it) }
    }

    /**
     * The screen touch is converted to map coordinates and appended. Nothing is added before draw
     * params exist.
     */
    private fun addRoutePoint(position: Offset): Job = viewModelScope.launch(Dispatchers.Default) {
        val point = reverseTransformPoint(position) ?: return@launch

        sendRoutePoints.value = sendRoutePoints.value + point.asBasicMapPoint
    }

    /**
     * Handle hit radius is `scaleTranslate` × `touchDistance` × zoom. The eight handles are
     * checked in order and the first within range wins; otherwise a touch inside a valid area
     * returns the touch itself, which `moveArea` treats as moving the whole area.
     */
    private fun findAreaPoint(position: Offset, area: MapAreaObject): Pair<Offset, MapAreaObject>? {
        val drawParams = drawParams.value ?: return null
        val scale = _scale.value
        val transformMatrix = drawParams.getTransformMatrix(scale, _offset.value)
        val touchDistance = drawParams.touchDistance * scale
        val closeZoneDistance = drawParams.scaleTranslate * touchDistance

        if (area is MapAreaObject.Room) {
            // A room's screen rectangle is rebuilt from its two mapped corners, and its handles
            // come from that rectangle.
            val rect = Rect(
                transformMatrix.map(area.topLeft),
                transformMatrix.map(area.bottomRight)
            )

            val point = findNearestPoint(
                position,
                listOf(
                    rect.topLeft,
                    rect.topCenter,
                    rect.topRight,
                    rect.centerRight,
                    rect.bottomRight,
                    rect.bottomCenter,
                    rect.bottomLeft,
                    rect.centerLeft,
                ),
                closeZoneDistance
            )

            if (point != null) {
                return Pair(point, area)
            }

            if (area.isValid() && rect.asPolygon.contains(position.asPolygonPoint)) {
                return Pair(position, area)
            }

            return null
        }

        // Other areas use their own eight mapped handle points, so a transformed quadrilateral
        // keeps its shape.
        val point = findNearestPoint(
            position,
            listOf(
                transformMatrix.map(area.topLeft),
                transformMatrix.map(area.topCenter),
                transformMatrix.map(area.topRight),
                transformMatrix.map(area.centerRight),
                transformMatrix.map(area.bottomRight),
                transformMatrix.map(area.bottomCenter),
                transformMatrix.map(area.bottomLeft),
                transformMatrix.map(area.centerLeft),
            ),
            closeZoneDistance
        )

        if (point != null) {
            return Pair(point, area)
        }

        if (area.isValid() && area.transformToPolygon(transformMatrix).contains(position.asPolygonPoint)) {
            return Pair(position, area)
        }

        return null
    }

    /**
     * Matches the pivot against the eight freshly mapped handles by exact equality and resizes
     * from that handle. A resize is refused when it would cross the opposite corner or edge, or
     * bring it closer than `areaMinSize` screen pixels. On success it returns the handle's new
     * screen position so the next drag event matches again.
     */
    private fun moveArea(position: Offset, drawParams: MapDrawParams, pivot: Offset, area: MapAreaObject): Pair<Offset, MapAreaObject>? {
        if (pivot == Offset.Unspecified) {
            return null
        }

        val scale = _scale.value
        val centeredOffset = _offset.value

        if (drawParams.isTouchOutOfBounds(position, scale, centeredOffset)) {
            return null
        }

        val transformMatrix = drawParams.getTransformMatrix(scale, centeredOffset)
        val invertMatrix = drawParams.getInvertMatrix(transformMatrix)
        val basicPosition = invertMatrix.map(position)
        val areaMinSize = drawParams.areaMinSize

        val isRect = area is MapAreaObject.Room

        val topLeft: Offset
        val topCenter: Offset
        val topRight: Offset
        val centerRight: Offset
        val bottomRight: Offset
        val bottomCenter: Offset
        val bottomLeft: Offset
        val centerLeft: Offset

        // Rooms take their handles from the rectangle of two mapped corners, matching
        // `findAreaPoint`.
        if (isRect) {
            val rect = Rect(
                transformMatrix.map(area.topLeft),
                transformMatrix.map(area.bottomRight)
            )
            topLeft = rect.topLeft
            topCenter = rect.topCenter
            topRight = rect.topRight
            centerRight = rect.centerRight
            bottomRight = rect.bottomRight
            bottomCenter = rect.bottomCenter
            bottomLeft = rect.bottomLeft
            centerLeft = rect.centerLeft
        } else {
            topLeft = transformMatrix.map(area.topLeft)
            topCenter = transformMatrix.map(area.topCenter)
            topRight = transformMatrix.map(area.topRight)
            centerRight = transformMatrix.map(area.centerRight)
            bottomRight = transformMatrix.map(area.bottomRight)
            bottomCenter = transformMatrix.map(area.bottomCenter)
            bottomLeft = transformMatrix.map(area.bottomLeft)
            centerLeft = transformMatrix.map(area.centerLeft)
        }

        when {
            pivot == topLeft -> {
                // Example with the bottom-right corner at (500, 400) and `areaMinSize` 50: a touch
                // at (300, 200) passes both checks, while a touch at (480, 200) is only 20 px away
                // in x and is refused.
                if (!(bottomRight.x < position.x) && !(bottomRight.distanceToX(position) < areaMinSize) &&
                    !(bottomRight.y < position.y) && !(bottomRight.distanceToY(position) < areaMinSize)
                ) {
                    val newTopRight = invertMatrix.map(Offset(bottomRight.x, position.y))
                    val newBottomLeft = invertMatrix.map(Offset(position.x, bottomRight.y))

                    // Forbidden and target areas move three corners so the sides stay parallel.
                    // Rooms move only their top-left corner, and walls and recognized objects
                    // cannot be resized here.
                    val updatedArea = when (area) {
                        is MapAreaObject.ForbiddenArea -> area.copy(
                            topLeft = basicPosition,
                            topRight = newTopRight,
                            bottomLeft = newBottomLeft,
                        )
                        is MapAreaObject.Room -> area.copy(topLeft = basicPosition)
                        is MapAreaObject.TargetArea -> area.copy(
                            topLeft = basicPosition,
                            topRight = newTopRight,
                            bottomLeft = newBottomLeft,
                        )
                        is MapAreaObject.VirtualWall, is MapAreaObject.RecognizedObject -> null
                    } ?: return null

                    return Pair(transformMatrix.map(updatedArea.topLeft), updatedArea)
                }
                return null
            }
            // The top-center handle changes only the top edge's y, bounded by the bottom-right
            // corner.
            pivot == topCenter -> {
                if (!(bottomRight.y < position.y) && !(bottomRight.distanceToY(position) < areaMinSize)) {
                    val newTopLeft = reverseTransformPoint(Offset(bottomLeft.x, position.y)) ?: return null
                    val newTopRight = reverseTransformPoint(Offset(bottomRight.x, position.y)) ?: return null

                    val updatedArea = when (area) {
                        is MapAreaObject.ForbiddenArea -> area.copy(
                            topLeft = newTopLeft,
                            topRight = newTopRight,
                        )
                        is MapAreaObject.Room -> area.copy(topLeft = newTopLeft)
                        is MapAreaObject.TargetArea -> area.copy(
                            topLeft = newTopLeft,
                            topRight = newTopRight,
                        )
                        is MapAreaObject.VirtualWall, is MapAreaObject.RecognizedObject -> null
                    } ?: return null

                    return Pair(
                        if (isRect) {
                            Rect(
                                transformMatrix.map(updatedArea.topLeft),
                                transformMatrix.map(updatedArea.bottomRight)
                            ).topCenter
                        } else {
                            transformMatrix.map(updatedArea.topCenter)
                        },
                        updatedArea
                    )
                }
                return null
            }
            // Dragging the top-right corner moves the top edge and the right edge, bounded by the
            // bottom-left corner.
            pivot == topRight -> {
                if (!(bottomLeft.x > position.x) && !(bottomLeft.distanceToX(position) < areaMinSize) &&
                    !(bottomLeft.y < position.y) && !(bottomLeft.distanceToY(position) < areaMinSize)
                ) {
                    val newTopLeft = invertMatrix.map(Offset(bottomLeft.x, position.y))
                    val newBottomRight = invertMatrix.map(Offset(position.x, bottomLeft.y))

                    val updatedArea = when (area) {
                        is MapAreaObject.ForbiddenArea -> area.copy(
                            topLeft = newTopLeft,
                            topRight = basicPosition,
                            bottomRight = newBottomRight,
                        )
                        is MapAreaObject.Room -> area.copy(
                            topLeft = newTopLeft,
                            bottomRight = newBottomRight,
                        )
                        is MapAreaObject.TargetArea -> area.copy(
                            topLeft = newTopLeft,
                            topRight = basicPosition,
                            bottomRight = newBottomRight,
                        )
                        is MapAreaObject.VirtualWall, is MapAreaObject.RecognizedObject -> null
                    } ?: return null

                    return Pair(
                        if (isRect) {
                            Rect(
                                transformMatrix.map(updatedArea.topLeft),
                                transformMatrix.map(updatedArea.bottomRight)
                            ).topRight
                        } else {
                            transformMatrix.map(updatedArea.topRight)
                        },
                        updatedArea
                    )
                }
                return null
            }
            // The center-right handle changes only the right edge's x, bounded by the top-left
            // corner.
            pivot == centerRight -> {
                if (!(topLeft.x > position.x) && !(topLeft.distanceToX(position) < areaMinSize)) {
                    val newBottomRight = reverseTransformPoint(Offset(position.x, bottomLeft.y)) ?: return null
                    val newTopRight = reverseTransformPoint(Offset(position.x, topLeft.y)) ?: return null

                    val updatedArea = when (area) {
                        is MapAreaObject.ForbiddenArea -> area.copy(
                            topRight = newTopRight,
                            bottomRight = newBottomRight,
                        )
                        is MapAreaObject.Room -> area.copy(bottomRight = newBottomRight)
                        is MapAreaObject.TargetArea -> area.copy(
                            topRight = newTopRight,
                            bottomRight = newBottomRight,
                        )
                        is MapAreaObject.VirtualWall, is MapAreaObject.RecognizedObject -> null
                    } ?: return null

                    return Pair(
                        if (isRect) {
                            Rect(
                                transformMatrix.map(updatedArea.topLeft),
                                transformMatrix.map(updatedArea.bottomRight)
                            ).centerRight
                        } else {
                            transformMatrix.map(updatedArea.centerRight)
                        },
                        updatedArea
                    )
                }
                return null
            }
            // Dragging the bottom-right corner is bounded by the top-left corner. A room stores
            // the touch point directly as its new bottom-right.
            pivot == bottomRight -> {
                if (!(topLeft.x > position.x) && !(topLeft.distanceToX(position) < areaMinSize) &&
                    !(topLeft.y > position.y) && !(topLeft.distanceToY(position) < areaMinSize)
                ) {
                    val newBottomLeft = reverseTransformPoint(Offset(topLeft.x, position.y)) ?: return null
                    val newTopRight = reverseTransformPoint(Offset(position.x, topLeft.y)) ?: return null

                    val updatedArea = when (area) {
                        is MapAreaObject.ForbiddenArea -> area.copy(
                            topRight = newTopRight,
                            bottomRight = basicPosition,
                            bottomLeft = newBottomLeft,
                        )
                        is MapAreaObject.Room -> area.copy(bottomRight = basicPosition)
                        is MapAreaObject.TargetArea -> area.copy(
                            topRight = newTopRight,
                            bottomRight = basicPosition,
                            bottomLeft = newBottomLeft,
                        )
                        is MapAreaObject.VirtualWall, is MapAreaObject.RecognizedObject -> null
                    } ?: return null

                    return Pair(transformMatrix.map(updatedArea.bottomRight), updatedArea)
                }
                return null
            }
            // The bottom-center handle changes only the bottom edge's y, bounded by the top-right
            // corner.
            pivot == bottomCenter -> {
                if (!(topRight.y > position.y) && !(topRight.distanceToY(position) < areaMinSize)) {
                    val newBottomLeft = reverseTransformPoint(Offset(topLeft.x, position.y)) ?: return null
                    val newBottomRight = reverseTransformPoint(Offset(topRight.x, position.y)) ?: return null

                    val updatedArea = when (area) {
                        is MapAreaObject.ForbiddenArea -> area.copy(
                            bottomRight = newBottomRight,
                            bottomLeft = newBottomLeft,
                        )
                        is MapAreaObject.Room -> area.copy(bottomRight = newBottomRight)
                        is MapAreaObject.TargetArea -> area.copy(
                            bottomRight = newBottomRight,
                            bottomLeft = newBottomLeft,
                        )
                        is MapAreaObject.VirtualWall, is MapAreaObject.RecognizedObject -> null
                    } ?: return null

                    return Pair(
                        if (isRect) {
                            Rect(
                                transformMatrix.map(updatedArea.topLeft),
                                transformMatrix.map(updatedArea.bottomRight)
                            ).bottomCenter
                        } else {
                            transformMatrix.map(updatedArea.bottomCenter)
                        },
                        updatedArea
                    )
                }
                return null
            }
            // Dragging the bottom-left corner moves the bottom and left edges. For a room this
            // means a new top-left x and a new bottom-right y.
            pivot == bottomLeft -> {
                if (!(topRight.x < position.x) && !(topRight.distanceToX(position) < areaMinSize) &&
                    !(topRight.y > position.y) && !(topRight.distanceToY(position) < areaMinSize)
                ) {
                    val newBottomRight = reverseTransformPoint(Offset(topRight.x, position.y)) ?: return null
                    val newTopLeft = reverseTransformPoint(Offset(position.x, topRight.y)) ?: return null

                    val updatedArea = when (area) {
                        is MapAreaObject.ForbiddenArea -> area.copy(
                            topLeft = newTopLeft,
                            bottomRight = newBottomRight,
                            bottomLeft = basicPosition,
                        )
                        is MapAreaObject.Room -> area.copy(
                            topLeft = newTopLeft,
                            bottomRight = newBottomRight,
                        )
                        is MapAreaObject.TargetArea -> area.copy(
                            topLeft = newTopLeft,
                            bottomRight = newBottomRight,
                            bottomLeft = basicPosition,
                        )
                        is MapAreaObject.VirtualWall, is MapAreaObject.RecognizedObject -> null
                    } ?: return null

                    return Pair(
                        if (isRect) {
                            Rect(
                                transformMatrix.map(updatedArea.topLeft),
                                transformMatrix.map(updatedArea.bottomRight)
                            ).bottomLeft
                        } else {
                            transformMatrix.map(updatedArea.bottomLeft)
                        },
                        updatedArea
                    )
                }
                return null
            }
            // The center-left handle changes only the left edge's x, bounded by the top-right
            // corner.
            pivot == centerLeft -> {
                if (!(topRight.x < position.x) && !(topRight.distanceToX(position) < areaMinSize)) {
                    val newBottomLeft = reverseTransformPoint(Offset(position.x, bottomRight.y)) ?: return null
                    val newTopLeft = reverseTransformPoint(Offset(position.x, topRight.y)) ?: return null

                    val updatedArea = when (area) {
                        is MapAreaObject.ForbiddenArea -> area.copy(
                            topLeft = newTopLeft,
                            bottomLeft = newBottomLeft,
                        )
                        is MapAreaObject.Room -> area.copy(topLeft = newTopLeft)
                        is MapAreaObject.TargetArea -> area.copy(
                            topLeft = newTopLeft,
                            bottomLeft = newBottomLeft,
                        )
                        is MapAreaObject.VirtualWall, is MapAreaObject.RecognizedObject -> null
                    } ?: return null

                    return Pair(
                        if (isRect) {
                            Rect(
                                transformMatrix.map(updatedArea.topLeft),
                                transformMatrix.map(updatedArea.bottomRight)
                            ).centerLeft
                        } else {
                            transformMatrix.map(updatedArea.centerLeft)
                        },
                        updatedArea
                    )
                }
                return null
            }
            else -> {
                // The whole area is moved by the drag distance
                val offsetDifference = Offset(
                    position.x - pivot.x,
                    position.y - pivot.y
                )

                // Every moved corner must stay inside the bounds, or the whole move is refused.
                // This way the area never ends up partly outside.
                val movedTopLeft = topLeft + offsetDifference
                if (drawParams.isTouchOutOfBounds(movedTopLeft, scale, centeredOffset)) return null

                val movedTopRight = topRight + offsetDifference
                if (drawParams.isTouchOutOfBounds(movedTopRight, scale, centeredOffset)) return null

                val movedBottomRight = bottomRight + offsetDifference
                if (drawParams.isTouchOutOfBounds(movedBottomRight, scale, centeredOffset)) return null

                val movedBottomLeft = bottomLeft + offsetDifference
                if (drawParams.isTouchOutOfBounds(movedBottomLeft, scale, centeredOffset)) return null

                val topLeftOffset = reverseTransformPoint(movedTopLeft) ?: return null
                val topRightOffset = reverseTransformPoint(movedTopRight) ?: return null
                val bottomRightOffset = reverseTransformPoint(movedBottomRight) ?: return null
                val bottomLeftOffset = reverseTransformPoint(movedBottomLeft) ?: return null

                val updatedArea = when (area) {
                    is MapAreaObject.ForbiddenArea -> area.copy(
                        topLeft = topLeftOffset,
                        topRight = topRightOffset,
                        bottomRight = bottomRightOffset,
                        bottomLeft = bottomLeftOffset,
                    )
                    is MapAreaObject.Room -> area.copy(
                        topLeft = topLeftOffset,
                        bottomRight = bottomRightOffset,
                    )
                    is MapAreaObject.TargetArea -> area.copy(
                        topLeft = topLeftOffset,
                        topRight = topRightOffset,
                        bottomRight = bottomRightOffset,
                        bottomLeft = bottomLeftOffset,
                    )
                    is MapAreaObject.VirtualWall, is MapAreaObject.RecognizedObject -> null
                } ?: return null

                // The touch becomes the new pivot, so each later drag event moves the area by its
                // own delta only.
                return Pair(position, updatedArea)
            }
        }
    }

    /**
     * Maps a map-space point to screen space with the current zoom and pan. It returns null before
     * draw params exist.
     */
    private fun transformPoint(position: Offset): Offset? {
        val drawParams = drawParams.value ?: return null
        val transformMatrix = drawParams.getTransformMatrix(_scale.value, _offset.value)

        return transformMatrix.map(position)
    }

    /**
     * The inverse of `transformPoint`, returning null before draw params exist. Every touch-to-map
     * conversion in this class goes through it or through the same inverse matrix.
     */
    private fun reverseTransformPoint(position: Offset): Offset? {
        val drawParams = drawParams.value ?: return null
        val transformMatrix = drawParams.getTransformMatrix(_scale.value, _offset.value)

        return drawParams.getInvertMatrix(transformMatrix).map(position)
    }

    /**
     * Returns the first valid area whose screen polygon contains the touch. Where areas overlap,
     * the lower list index wins.
     */
    private fun findArea(position: Offset, areas: List<MapAreaObject>): MapAreaObject? {
        val drawParams = drawParams.value ?: return null
        val transformMatrix = drawParams.getTransformMatrix(_scale.value, _offset.value)

        return areas.firstOrNull { area ->
            area.isValid() && area
                .transformToPolygon(transformMatrix)
                .contains(position.asPolygonPoint)
        }
    }

    /**
     * Without draw params, every wall is deselected. Otherwise each wall's start point is checked
     * before its end point, and the first within the unzoomed touch distance selects that wall;
     * the other walls keep their selection flags. NaN distances are skipped.
     */
    private fun findNearestWallPoint(position: Offset, walls: List<MapAreaObject.VirtualWall>): Pair<Offset, MapAreaObject>? {
        val draw = drawParams.value ?: run {
            _virtualWalls.value = _virtualWalls.value.map { it.copy(isSelected = false) }

            return null
        }

        val transformMatrix = draw.getTransformMatrix(_scale.value, _offset.value)
        val touchDistance = draw.touchDistance

        walls.forEachIndexed { index, wall ->
            val fromPoint = transformMatrix.map(wall.fromPoint)
            val fromDistance = position.distanceToPoint(fromPoint)

            if (!fromDistance.isNaN() && fromDistance < touchDistance) {
                val modifiedWalls = _virtualWalls.value.toMutableList()
                // The index comes from the `walls` parameter but is applied to the current flow
                // value. The two are the same list when called from `handleWallDragStarted`.
                modifiedWalls[index] = wall.copy(isSelected = true)

                _virtualWalls.value = modifiedWalls

                return Pair(fromPoint, wall)
            }

            val toPoint = transformMatrix.map(wall.toPoint)
            val toDistance = position.distanceToPoint(toPoint)

            if (!toDistance.isNaN() && toDistance < touchDistance) {
                val modifiedWalls = _virtualWalls.value.toMutableList()
                modifiedWalls[index] = wall.copy(isSelected = true)

                _virtualWalls.value = modifiedWalls

                return Pair(toPoint, wall)
            }
        }

        _virtualWalls.value = _virtualWalls.value.map { wall ->
            wall.copy(isSelected = false)
        }

        return null
    }

    /**
     * Returns the first wall, not the closest one, whose segment lies within the threshold,
     * skipping NaN distances.
     */
    private fun findNearestWall(position: Offset, walls: List<MapAreaObject.VirtualWall>, threshold: Float): MapAreaObject.VirtualWall? {
        return walls.firstOrNull { wall ->
            val distance = position.distanceToLine(wall.fromPoint, wall.toPoint)

            !distance.isNaN() && distance < threshold
        }
    }

    /**
     * Returns the first point within range in list order, not the closest one, so the handle order
     * in `findAreaPoint` decides ties.
     */
    private fun findNearestPoint(targetPosition: Offset, points: List<Offset>, touchDistance: Float): Offset? {
        return points.firstOrNull { point -> targetPosition.distanceToPoint(point) < touchDistance }
    }

    /**
     * `maxMapBoundsSize` is the largest padded map extent `calculateDrawParams` accepts, in map
     * units.
     */
    companion object {
        private const val invalidContourPointsPercent = 30
        private const val maxMapBoundsSize = 4000
        private const val minPointsToValidateContour = 50
    }

    /**
     * One-shot UI events delivered through `eventsFlow`. Menu events carry the object that was hit
     * so the UI can edit or delete it.
     */
    sealed class Event {
        object CannotEditMapError : Event()

        object Clean : Event()

        object CleanerNotAtBaseError : Event()

        object InvalidContourError : Event()

        data class NetworkError(val e: String) : Event()

        object NotAllowedToRotateWithObjectsError : Event()

        object NotAllowedToSaveCrossRoomsError : Event()

        data class ShowForbiddenAreaMenu(val area: MapAreaObject.ForbiddenArea) : Event()

        data class ShowRoomMenu(val room: MapAreaObject.Room) : Event()

        data class ShowTargetAreaMenu(val area: MapAreaObject.TargetArea) : Event()

        data class ShowVirtualWallMenu(val wall: MapAreaObject.VirtualWall) : Event()
    }
}
