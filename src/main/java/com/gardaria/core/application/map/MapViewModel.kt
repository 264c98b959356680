/*
 * Holds the cleaner map screen's state in flows: draw parameters, the editable rooms, walls, zones
 * and furniture, the pan, zoom and rotation, and the current MapUiState mode. init is called once
 * before use. It assigns the lateinit flows and wires device state into MapStateLoader, a
 * processed map and one image flow per layer, each gated by its own equality check. Gestures enter
 * through actionTap, actionLongTap and the drag calls. The current mode routes them to handlers
 * that hit-test in screen space and write changed objects back. actionSave and actionCancel apply
 * or leave the current editor, mostly through action classes on IO, and events reach the screen
 * through eventsFlow.
 */
package com.gardaria.core.application.map

import app.map.actions.saveMapLocation
import app.map.actions.LoadEmptyRoomsAction
import app.map.actions.HighlightRoomAction
import app.map.actions.ShowMainMenuAction
import app.map.actions.CancelRepairObjectsAction
import app.map.actions.ClearSavedObjectsAction
import app.map.actions.removeTargetArea
import app.map.actions.resetVirtualWall
import app.map.actions.resetRoom
import app.map.actions.AddRoomAction
import app.map.actions.AddForbiddenZoneAction
import app.map.actions.ForbiddenZoneUpdateAction
import app.map.actions.AddTargetAreaAction
import app.map.actions.ForbiddenZoneSelector
import app.map.actions.ForbiddenZonesReset
import app.map.actions.StaticRoomSelector
import app.map.actions.StaticRoomsReset
import app.map.actions.CleanerContourSender
import app.map.actions.TargetAreaSelector
import app.map.actions.TargetAreasReset
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.core.presentation.map.drawing.RecognizedObjectsElement
import app.map.actions.MapStateLoader
import kotlinx.coroutines.flow.map
import app.map.actions.AddFurnitureAction
import app.map.actions.MapCommandAction
import app.map.actions.MapRotationSync
import android.app.Application
import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import androidx.core.graphics.drawable.toBitmap
import com.gardaria.core.presentation.map.drawing.MapCleanerIcon
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.Furniture
import com.gardaria.core.data.model.MapSavedObjects
import com.gardaria.core.domain.device.map.CategoriesResult
import com.gardaria.core.domain.device.map.CleanerRoomsType
import com.gardaria.core.domain.device.map.FurnitureRepository
import com.gardaria.core.domain.device.map.FurnituresByCategoryResult
import com.gardaria.core.domain.map.MapObjectsConfig
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.ProcessedRoom
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.presentation.map.utils.rotateDegrees
import com.gardaria.core.utils.Point
import com.gardaria.core.utils.Polygon
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref.FloatRef
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import android.graphics.Matrix
import android.util.Log
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import app.map.actions.GenerateMapIconsAction
import com.gardaria.core.R
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.Device
import app.map.actions.mapInit
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.FloorType
import com.gardaria.core.data.model.FurnitureCategory
import com.gardaria.core.data.model.MapBaseData
import com.gardaria.core.data.model.MapConfig
import com.gardaria.core.data.model.MapLaserChunk
import com.gardaria.core.data.model.MapLaserParams
import com.gardaria.core.data.model.MapPointType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.domain.device.map.MapFurniture
import app.map.actions.highlightForbiddenZone
import app.map.actions.sendRoutePoints
import com.gardaria.core.data.model.hasEditorControls
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.data.model.laserMatrix
import com.gardaria.core.data.model.laserParams
import com.gardaria.core.data.model.usesLocationData
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.domain.device.map.MapPreviewData
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.device.map.LocationRoom
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap
import com.gardaria.core.domain.profile.mapLocation.UserDeviceRoom
import com.gardaria.core.ext.intervalTo
import com.gardaria.core.presentation.map.MapScreenConfig
import com.gardaria.core.presentation.map.drawing.ImageBitmapElement
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapColorSchemeImpl
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme
import com.gardaria.core.presentation.map.drawing.MapTheme
import com.gardaria.core.presentation.map.drawing.McuFurnitureElement
import com.gardaria.core.presentation.map.drawing.equalsCleanerIcon
import com.gardaria.core.presentation.map.drawing.equalsLaserImage
import com.gardaria.core.presentation.map.drawing.equalsMapImage
import com.gardaria.core.presentation.map.drawing.equalsObstacles
import com.gardaria.core.presentation.map.drawing.getColor
import com.gardaria.core.presentation.map.drawing.pointColor
import com.gardaria.core.presentation.map.utils.MapPointsUtils
import com.gardaria.core.presentation.map.utils.calculateAngleTo
import com.gardaria.core.presentation.map.utils.distanceToLine
import com.gardaria.core.presentation.map.utils.distanceToPoint
import com.gardaria.core.presentation.map.utils.distanceToX
import com.gardaria.core.presentation.map.utils.distanceToY
import com.gardaria.core.presentation.map.utils.asPoint
import com.gardaria.core.presentation.map.utils.getAsPolygon
import com.gardaria.core.presentation.map.utils.getBounds
import com.gardaria.core.presentation.map.utils.x
import com.gardaria.core.presentation.map.utils.y
import com.gardaria.core.presentation.map.utils.toLocalCoordinates
import com.gardaria.core.presentation.map.utils.transformToPolygon
import com.gardaria.core.presentation.map.utils.topCenter
import com.gardaria.core.presentation.map.utils.centerRight
import com.gardaria.core.presentation.map.utils.bottomCenter
import com.gardaria.core.presentation.map.utils.centerLeft
import com.gardaria.core.utils.ImageUtils
import com.gardaria.transport.core.utils.toHexString
import com.mivalia.mapservices.MapProcessing
import com.gardaria.core.data.model.ForbiddenZoneType
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking

/**
 * Built with its collaborators, but most members need init first. application supplies drawables
 * and the image loader context. mapSavedObjectsConfig provides the objects restored in
 * actionAgreeRepairObjects. furnitureRepository serves furniture categories, searches and its
 * cache.
 */
class MapViewModel(internal val application: Application,
                   val deviceManager: DeviceManager,
                   internal val apiService: ApiService,
                   val dataStore: AppDataStore,
                   val mapSavedObjectsConfig: MapObjectsConfig,
                   val furnitureRepository: FurnitureRepository
) : ViewModel() {

    companion object {
        private fun createImageLoader(context: Application): ImageLoader {
            return ImageLoader.Builder(context).build()

        }
        // A missing device state is compared as an empty one.
        private fun equalsFurnitureState(current: DeviceState?, other: DeviceState?): Boolean =
            (current ?: DeviceState()).keyValuesEquals(setOf("MapFurniture"), other ?: DeviceState())
        /**
         * Each helper here is the equality used by one distinctUntilChanged in init. The
         * device-state variants treat null as an empty DeviceState and compare only the values
         * under their key set, so a change outside the set is swallowed. For example, a
         * BatteryState change reaches cleanerPoints but not deviceStateFlow.
         */
        private fun equalsMapDeviceState(current: DeviceState?, other: DeviceState?): Boolean =
            (current ?: DeviceState()).keyValuesEquals(mapDeviceStateKeys, other ?: DeviceState())
        /**
         * The draw-params variants delegate to the matching MapDrawParams extension check. In
         * init, equalsLaserImageParams gates the processed map, equalsMapImageParams gates the map
         * icons and the saved-objects trigger, equalsCleanerIconParams gates icon generation 0,
         * and equalsObstaclesParams gates every object layer.
         */
        private fun equalsLaserImageParams(current: MapDrawParams?, other: MapDrawParams?): Boolean =
            current.equalsLaserImage(other)
        private fun equalsMapImageParams(current: MapDrawParams?, other: MapDrawParams?): Boolean =
            current.equalsMapImage(other)
        private fun equalsCleanerIconParams(current: MapDrawParams?, other: MapDrawParams?): Boolean =
            current.equalsCleanerIcon(other)
        private fun equalsObstaclesParams(current: MapDrawParams?, other: MapDrawParams?): Boolean =
            current.equalsObstacles(other)

        /**
         * Laser pipeline input changes only when the MapLaser value differs.
         */
        private fun equalsLaserState(current: DeviceState?, other: DeviceState?): Boolean =
            (current ?: DeviceState()).keyValuesEquals(laserStateKeys, other ?: DeviceState())
        private fun equalsCleanerPointsState(current: DeviceState?, other: DeviceState?): Boolean =
            (current ?: DeviceState()).keyValuesEquals(cleanerPointsStateKeys, other ?: DeviceState())
        private const val TAG = "MapViewModel"
        private val laserStateKeys: Set<String> = setOf("MapLaser")
        /**
         * A device state passes to deviceStateFlow, and from there to MapStateLoader, only when
         * one of these keys changes. MapFurniture is filtered a second time on its own for
         * furniture loading in init.
         */
        private val mapDeviceStateKeys: Set<String> = setOf(
            "MapAngle", "MapGoArea", "MapNoGoArea", "MapRooms", "MapLocations", "VirtualWall",
            "MapEditEnabled", "MapCurrent", "Mode", "FoundObjects", "MapFurniture"
        )
        /**
         * A device state passes to the cleanerPoints pipeline only when one of these keys changes.
         */
        private val cleanerPointsStateKeys: Set<String> = setOf("Mode", "BatteryState", "Map", "Contour")
        internal const val minPointsToValidateContour = 50
        internal const val invalidContourPointsPercent = 30
        private const val CACHE_DIR_FURNITURE = "furnitures_images"
        /**
         * Limit for the padded map width and height computed in calculateDrawParams; above it no
         * draw params are produced.
         */
        private const val maxMapBoundsSize = 4000
    }

    // =====================================
    // === Состояния карты / параметры отображения
    // =====================================
    internal val _cleanerMapAngle = MutableStateFlow<Float?>(null)
    val cleanerMapAngle: Flow<Float?> = _cleanerMapAngle

    /**
     * Charging base position and angle, read by getMapBaseIcon and fed to the processed map and
     * icon pipelines; null means no base is drawn.
     */
    internal val _mapBaseData = MutableStateFlow<MapBaseData?>(null)

    internal val _currentMapId = MutableStateFlow<Long?>(null)
    val currentMapId: StateFlow<Long?> = _currentMapId

    internal val _editMapEnabled = MutableStateFlow(true)
    val editMapEnabled: Flow<Boolean> = _editMapEnabled
    /**
     * Together with mapConfig.dynamicRooms, decides isDynamicRooms. That flag switches room long
     * taps, saving and laser cell coloring between static and dynamic rooms.
     */
    var cleanerRoomsType: CleanerRoomsType = CleanerRoomsType.Static

    /**
     * Location of the current map with its rooms. actionUpdateDynamicRoom edits those rooms
     * locally, and handleDynamicRoomLongTap looks them up by id.
     */
    internal val _currentLocation = MutableStateFlow<LocationData?>(null)
    val currentLocation = _currentLocation.asStateFlow()
    internal val _isDocked = MutableStateFlow(false)
    val isDocked: Flow<Boolean> = _isDocked
    /**
     * While true, loadCurrentLaserMap ignores calls that are not forced.
     */
    internal val _isProgress = MutableStateFlow(false)
    val isProgress: Flow<Boolean> = _isProgress

    /**
     * Screen size, density, cleaner icon and colors. It stays null until updateScreenConfig runs,
     * and it is the first input of the map state pipeline.
     */
    internal val mapScreenConfig = MutableStateFlow<MapScreenConfig?>(null)

    /**
     * Route points as short pairs; an input of the map state pipeline built in init.
     */
    val sendRoutePoints = MutableStateFlow<List<Pair<Short, Short>>>(emptyList())


    /**
     * Current map draw parameters, null until the map state pipeline computes them. Every hit
     * test, drag and coordinate conversion in this class returns early while it is null.
     */
    internal val _drawParams = MutableStateFlow<MapDrawParams?>(null)

    // =====================================
    // === Объекты на карте (стены, зоны, комнаты и т.д.)
    // =====================================
    internal val _targetAreas = MutableStateFlow<List<MapAreaObject.TargetArea>>(emptyList())
    /**
     * The object lists work as fixed slots. getCurrentVirtualWalls and its siblings rebuild a list
     * to the count in mapConfig, and an empty slot holds an object that is not valid. Every edit
     * replaces an element by matching its index.
     */
    val targetAreas = _targetAreas.asStateFlow()
    internal val _virtualWalls = MutableStateFlow<List<MapAreaObject.VirtualWall>>(emptyList())
    val virtualWalls = _virtualWalls.asStateFlow()
    internal val _forbiddenZones = MutableStateFlow<List<MapAreaObject.ForbiddenArea>>(emptyList())
    val forbiddenZones = _forbiddenZones.asStateFlow()
    internal val _staticRooms = MutableStateFlow<List<MapAreaObject.Room>>(emptyList())
    val staticRooms = _staticRooms.asStateFlow()
    internal val _furnitures = MutableStateFlow<List<MapAreaObject.Furniture>>(emptyList())
    val furnitures = _furnitures.asStateFlow()

    /**
     * Device-reported furniture. A tap on one that no placed furniture covers opens the picker on
     * its category.
     */
    internal val _mcuFurnitures = MutableStateFlow<List<MapAreaObject.McuFurniture>>(emptyList())
    internal val _recognizedObjects = MutableStateFlow<List<MapAreaObject.RecognizedObject>>(emptyList())
    /**
     * The single wall drawn to split a room; null outside split editing.
     */
    internal val _splitWall = MutableStateFlow<MapAreaObject.SplitWall?>(null)
    /**
     * Dynamic room picked for splitting; selectRoomForSplit toggles it.
     */
    internal val _selectedRoomForSplit = MutableStateFlow<ProcessedRoom?>(null)
    internal val selectedRoomForSplit = _selectedRoomForSplit.asStateFlow()
    /**
     * First and second rooms picked for merging. selectRoomForMerge fills the second only while
     * the first is set.
     */
    internal val _firstSelectedRoomForMerge = MutableStateFlow<ProcessedRoom?>(null)
    internal val firstSelectedRoomForMerge = _firstSelectedRoomForMerge.asStateFlow()
    internal val _secondSelectedRoomForMerge = MutableStateFlow<ProcessedRoom?>(null)
    internal val secondSelectedRoomForMerge = _secondSelectedRoomForMerge.asStateFlow()
    /**
     * Rooms found in the last laser image, rebuilt by generateLaserImage. Dynamic room taps, split
     * picking and merge picking all search it.
     */
    internal val _processedDynamicRooms = MutableStateFlow<List<ProcessedRoom>>(emptyList())
    internal val processedDynamicRooms = _processedDynamicRooms.asStateFlow()

    // =====================================
    // === Пользовательские устройства / сохранённые карты
    // =====================================
    internal val _currentUserDeviceMap = MutableStateFlow<UserDeviceMap?>(null)
    val userDeviceMap = _currentUserDeviceMap.asStateFlow()
    /**
     * Ids of saved maps; null until they are loaded.
     */
    internal val _savedMapIds = MutableStateFlow<List<Long>?>(null)
    val savedMapIds = _savedMapIds.asStateFlow()
    /**
     * Preview of the map picked in the list. It is null when nothing is picked or while a new pick
     * is being loaded.
     */
    internal val _selectedMapPreview = MutableStateFlow<Either<Unit, MapPreviewData?>?>(null)
    val selectedMapPreview: Flow<Either<Unit, MapPreviewData?>?> = _selectedMapPreview
    internal val _currentMapServer = MutableStateFlow<Either<Unit, MapPreviewData?>?>(null)
    val currentMapServer: StateFlow<Either<Unit, MapPreviewData?>?> = _currentMapServer
    /**
     * When false, loadCurrentLaserMap only runs with force.
     */
    internal val _isLaserMapSupported = MutableStateFlow(false)
    val isLaserMapSupported: StateFlow<Boolean> = _isLaserMapSupported

    /**
     * Map picked in the list; loadPreview loads only this id.
     */
    internal val _selectedMapId = MutableStateFlow<Long?>(null)
    val selectedMapId: StateFlow<Long?> = _selectedMapId

    // =====================================
    // === Изображения / изображения в состоянии
    // =====================================
    internal val _mapImage = MutableStateFlow<ImageBitmapElement?>(null)
    val mapImage = _mapImage.asStateFlow()
    internal val _cleanerIcon = MutableStateFlow<ImageBitmapElement?>(null)
    val cleanerIcon = _cleanerIcon.asStateFlow()
    internal val _mapBaseImage = MutableStateFlow<ImageBitmapElement?>(null)
    val mapBaseImage = _mapBaseImage.asStateFlow()
    internal val _loadEmptyPreview = MutableStateFlow<Boolean?>(null)
    val loadEmptyPreview: StateFlow<Boolean?> = _loadEmptyPreview

    /**
     * Read once when the view model is created. update3D changes _is3D, not this value.
     */
    var was3D: Boolean = dataStore.is3DViewMode.value
    internal val _is3D = MutableStateFlow(was3D)
    val is3D = _is3D.asStateFlow()

    // =====================================
    // === Координаты, масштабирование, поворот
    // =====================================
    internal val _offset = MutableStateFlow(value = Offset.Zero)
    val offset = _offset.asStateFlow()
    internal val _rotationAngle = MutableStateFlow(0f)
    val rotationAngle = _rotationAngle.asStateFlow()
    /**
     * Zoom factor, kept within 0.5 to 2.5 by updateScale.
     */
    internal val _scale = MutableStateFlow(1f)
    val scale = _scale.asStateFlow()

    // =====================================
    // === UI состояния (диалоги, вьюхи, их состояния)
    // =====================================
    internal val _uiState = MutableStateFlow<MapUiState>(MapUiState.MapView)
    val uiState = _uiState.asStateFlow()
    /**
     * Furniture categories; loadCategoriesIfNeeded asks for them only while this holds none.
     */
    internal val _categoriesResult = MutableStateFlow(CategoriesResult())
    val categoriesResult = _categoriesResult.asStateFlow()
    internal val _currentFurnituresByCategoryResult = MutableStateFlow<FurnituresByCategoryResult>(FurnituresByCategoryResult())
    val currentFurnituresByCategoryResult = _currentFurnituresByCategoryResult.asStateFlow()
    /**
     * Category open in the furniture picker; null when none is open.
     */
    internal val _selectedCategory = MutableStateFlow<FurnitureCategory?>(null)
    val selectedCategory = _selectedCategory.asStateFlow()

    // Добавляем прямой доступ к repository caches
    val cachedFurnitures = furnitureRepository.getCachedFurnitures()

    // =====================================
    // === Шторки Furniture / состояние Furniture
    // =====================================
    val _redrawMcuFurnitureTrigger = MutableStateFlow(0)

    /**
     * Built on first use, with an SVG decoder and crossfade; used by
     * getOrStartImageLoadingFromViewModel.
     */
    internal val imageLoader by lazy {
        ImageLoader.Builder(application)
            .components {
                // Добавляем SVG декодер
                add(SvgDecoder.Factory())
                // Можно добавить другие декодеры, если нужно
            }
            .crossfade(true)
            .build()
    }

    // Состояния загрузки изображений и активные задачи загрузки по ключу
    private val imageStates = ConcurrentHashMap<String, MutableStateFlow<McuFurnitureElement.ImageLoadState?>>()
    /**
     * Running image loads by key. Each job removes itself when it ends, so a present key with an
     * active job means a load is under way.
     */
    val loadingJobs = ConcurrentHashMap<String, Job>()

    /**
     * Finger position in screen pixels during a drag. actionDragStart sets it, then each
     * actionDrag adds its delta.
     */
    internal var dragPosition = Offset.Zero

    /**
     * Assigned in init. Reading any lateinit property here before init has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var processedMap: StateFlow<MapProcessing.ProcessedMap?>
    lateinit var staticRoomsImage: StateFlow<*>
    lateinit var forbiddenAreasImage: StateFlow<*>
    lateinit var laserImage: StateFlow<*>
    lateinit var targetAreasImage: StateFlow<*>
    lateinit var virtualWallsImage: StateFlow<*>
    lateinit var splitWallImage: StateFlow<*>
    lateinit var recognizedObjectsImage: StateFlow<*>
    lateinit var dynamicRoomsNames: StateFlow<*>
    lateinit var furnitureImage: StateFlow<*>
    lateinit var mcuFurnitureImage: StateFlow<*>
    lateinit var mapConfig: StateFlow<MapConfig?>
    lateinit var userDeviceItem: StateFlow<UserDeviceItem?>
    lateinit var deviceStateFlow: StateFlow<DeviceState>
    internal lateinit var laserState: StateFlow<*>

    /**
     * The object under edit, paired with the screen position of the grabbed handle.
     * Offset.Unspecified as first means the object is selected but no handle is held, and a drag
     * only changes the object while first holds a real position.
     */
    var dragPoint: Pair<Offset, MapAreaObject>? = null
    /**
     * Command sender supplied by init; the action helpers use it to reach the device.
     */
    lateinit var sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit
    lateinit var updateUserDevice: (UserDevice) -> Unit

    /**
     * Makes a second init call a no-op, so the pipelines are built only once per view model.
     */
    private var isInitialized = false
    var saveServMapAngle = false
    /**
     * Job loading a map preview or laser map; loadCurrentLaserMap does nothing while it is still
     * running.
     */
    internal var loadMapJob: Job? = null
    /**
     * Map id being loaded, used to skip a repeated request for the same id; cancelLoadMapJob
     * clears it.
     */
    var loadingMapId: Long? = null
    /**
     * One-shot retry timer from schedulePreviewTimer, kept with its task so stopPreviewTimer can
     * cancel both.
     */
    internal var previewTimer: Timer? = null
    internal var previewTimerTask: TimerTask? = null

    internal var isSavedObjectsDialogShown = false

    /** Set by the screen when it opens the saved-objects dialog, cleared when the objects are applied or dropped. */
    fun setSavedObjectsDialogShown(shown: Boolean) {
        isSavedObjectsDialogShown = shown
    }
    var contourInvalidDialogShowed = false

    /**
     * Toggled by checkSavedObjects. Because it is an input of the saved-objects trigger in init,
     * each toggle runs that check again.
     */
    internal val _isObjectsChecked = MutableStateFlow(false)

    internal lateinit var cleanerPoints: StateFlow<*>

    /**
     * No replay and no buffer. emit suspends until every current collector has taken the event,
     * and an event emitted while nothing collects is lost.
     */
    internal val _eventsFlow = MutableSharedFlow<Event>(0)
    val eventsFlow: Flow<Event> = _eventsFlow

    /**
     * This and every apply wrapper below launch in viewModelScope on IO, so they are cancelled
     * with the view model. The screen point goes to MapCommandAction unconverted.
     */
    private fun addRoutePoint(point: Offset) =
        viewModelScope.launch(Dispatchers.IO) {
            MapCommandAction(
                this@MapViewModel, point
            )()
        }
    private fun actionApplyRoute() =
        viewModelScope.launch(Dispatchers.IO) {
            SendMapTarget(this@MapViewModel)()
        }

    /**
     * Needs a picked room. The mode switches to SplitWallsEditor at once, while actionAddSplitWall
     * places the first wall in a coroutine, so for a moment the editor can show no wall.
     */
    private fun actionApplySelectSplitRoom() {
        if (_selectedRoomForSplit.value == null) return
        val startPoint = _selectedRoomForSplit.value!!.roomPolygon
        val endPoint = _selectedRoomForSplit.value!!.roomPoints

        actionAddSplitWall(startPoint, endPoint)
        _uiState.value = MapUiState.SplitWallsEditor
    }

    private fun actionAddSplitWall(startPoint: Polygon?, endPoint: List<Point>?) =
        viewModelScope.launch {
            // The first wall crosses the room's middle from its left to its right edge; the user
            // then drags its ends.
            val points = endPoint.orEmpty().ifEmpty { return@launch }
            // Example: room points with x from 10 to 50 and y from 20 to 60 give a wall from (10,
            // 40) to (50, 40). An empty room leaves the wall unchanged.
            val y = ((points.minOf { it.y } + points.maxOf { it.y }) / 2).toFloat()
            _splitWall.value = MapAreaObject.SplitWall(0, Offset(points.minOf { it.x }.toFloat(), y), Offset(points.maxOf { it.x }.toFloat(), y))
        }
    private fun actionApplySplitWall() =
        viewModelScope.launch(Dispatchers.IO) {
            JobHolder.run(this@MapViewModel)
        }

    private fun actionAddFurnitureModel(mcuFurniture: Furniture) =
        viewModelScope.launch {
            AddFurnitureAction(
                this@MapViewModel,
                mcuFurniture
            )()
        }

    private fun actionApplyFurniture() =
        viewModelScope.launch(Dispatchers.IO) {
            SendFurnitureCommands(this@MapViewModel)()
        }

    private fun actionApplyForbiddenZones() =
        viewModelScope.launch(Dispatchers.IO) {
            SendNoGoAreas(this@MapViewModel)()
        }

    /**
     * Dynamic rooms are sent as location commands, while static and generated rooms are both
     * stored by SaveRoomsJob.
     */
    private fun actionApplyDynamicRooms() =
        viewModelScope.launch(Dispatchers.IO) {
            LocationCommandSender.sendLocationCommands(this@MapViewModel)
        }
    private fun actionApplyGeneratedRooms() =
        viewModelScope.launch(Dispatchers.IO) {
            // The generated rooms are the static rooms on screen; they are saved like edited rooms.
            SaveRoomsJob.run(this@MapViewModel)
        }
    private fun actionApplyRotation() =
        viewModelScope.launch(Dispatchers.IO) {
            MapRotationSync(this@MapViewModel).sync()
        }
    private fun actionApplyStaticRooms() =
        viewModelScope.launch(Dispatchers.IO) {
            SaveRoomsJob.run(this@MapViewModel)
        }

    private fun actionApplyTargetZones() =
        viewModelScope.launch(Dispatchers.IO) {
            GoAreaJob.run(this@MapViewModel)
        }

    private fun actionApplyWalls() =
        viewModelScope.launch(Dispatchers.IO) {
            sendVirtualWallsJob()
        }

    private fun actionApplyMergeRooms() =
        viewModelScope.launch(Dispatchers.IO) {
            MergeRoomsAction(this@MapViewModel)()
        }

    // Переводит точку в систему координат, повёрнутую на суммарный угол сохранённых объектов и карты
    private fun transformPointForBounds(center: Offset, objects: MapSavedObjects, params: MapDrawParams, point: Offset): Offset =
        (point - center).rotateDegrees(Offset.Zero, objects.mapAngle + params.angle)

    // Расширяет габаритный прямоугольник так, чтобы он включал точку
    private fun updateBounds(minX: FloatRef, minY: FloatRef, maxX: FloatRef, maxY: FloatRef, point: Offset) {
        minX.element = min(minX.element, point.x)
        minY.element = min(minY.element, point.y)
        maxX.element = max(maxX.element, point.x)
        maxY.element = max(maxY.element, point.y)
    }



  /**
   * Leaving the generated rooms preview returns to the rooms editor, clears saveServMapAngle and
   * runs LoadEmptyRoomsAction.
   */
  private fun cancelGeneratedRooms() {
    _uiState.value = MapUiState.RoomsEditor
    saveServMapAngle = false
    viewModelScope.launch { LoadEmptyRoomsAction(this@MapViewModel)() }
  }

  /**
   * Hit-tests a selected area in screen space. A handle within reach wins and is returned as its
   * exact screen position, which moveArea later matches by equality. Otherwise a tap inside a
   * valid area returns the tap point itself, which moveArea treats as a move. Returns null without
   * draw params or on a miss.
   */
  private fun findAreaTappedPoint(
    tapPoint: Offset,
    selectedArea: MapAreaObject,
  ): Pair<Offset, MapAreaObject>? {

    val params = _drawParams.value ?: return null
    val currentScale = _scale.value
    val currentOffset = _offset.value
    val transform = params.getTransformMatrix(currentScale, currentOffset)

    // The reach shrinks as the view zooms in. With touchDistance 40 and scale 2 the radius is 20,
    // before it is multiplied by scaleTranslate.
    val handleRadius = params.touchDistance / currentScale
    val handleTouchSize = handleRadius * params.scaleTranslate

    Log.d("AAA", handleTouchSize.toString())

    return when (selectedArea) {
      is MapAreaObject.Room,
      is MapAreaObject.ForbiddenArea,
      is MapAreaObject.TargetArea -> {

        // Rooms and zones use the eight handles of the screen rectangle between their mapped
        // top-left and bottom-right corners. moveArea builds the same list in the same way, which
        // keeps its equality match working.
        val rect = Rect(
          transform.map(selectedArea.topLeft),
          transform.map(selectedArea.bottomRight)
        )

        val handlePoints = listOf(
          rect.topLeft, rect.topCenter, rect.topRight,
          rect.centerRight,
          rect.bottomRight, rect.bottomCenter, rect.bottomLeft,
          rect.centerLeft
        )

        // Handles are tested before the interior, even for areas that are not valid.
        val handled = findNearestPoint(tapPoint, handlePoints, handleTouchSize)
        if (handled != null) {
          Pair(handled, selectedArea)
        } else {

          if (selectedArea.isValid && rect.getAsPolygon().contains(tapPoint.asPoint)) {
            Pair(tapPoint, selectedArea)
          } else {
            null
          }
        }
      }

      is MapAreaObject.Furniture -> {

        // Furniture - только 4 угла
        val handlePoints = listOf(
          transform.map(selectedArea.topLeft),
          transform.map(selectedArea.topRight),
          transform.map(selectedArea.bottomRight),
          transform.map(selectedArea.bottomLeft),
        )

        // Furniture handles are the four corners of a shape that may be rotated, each with half
        // the reach of other handles; the interior test uses the transformed polygon.
        val handled = findNearestPoint(tapPoint, handlePoints, handleTouchSize / 2)
        if (handled != null) {
          Pair(handled, selectedArea)
        } else {
          if (selectedArea.isValid && selectedArea.transformToPolygon(transform).contains(tapPoint.asPoint)) {
            Pair(tapPoint, selectedArea)
          } else {
            null
          }
        }
      }

      else -> {

        // Остальные объекты - 4 угла и 4 середины сторон
        val handlePoints = listOf(
          transform.map(selectedArea.topLeft),
          transform.map(selectedArea.topCenter),
          transform.map(selectedArea.topRight),
          transform.map(selectedArea.centerRight),
          transform.map(selectedArea.bottomRight),
          transform.map(selectedArea.bottomCenter),
          transform.map(selectedArea.bottomLeft),
          transform.map(selectedArea.centerLeft),
        )

        // Other objects map their own eight handle points one by one.
        val handled = findNearestPoint(tapPoint, handlePoints, handleTouchSize)
        if (handled != null) {
          Pair(handled, selectedArea)
        } else {
          if (selectedArea.isValid && selectedArea.transformToPolygon(transform).contains(tapPoint.asPoint)) {
            Pair(tapPoint, selectedArea)
          } else {
            null
          }
        }
      }
    }
  }

  /**
   * Находит ближайшую точку из списка в пределах touchDistance
   */
  private fun findNearestPoint(
    tapPoint: Offset,
    handlePoints: List<Offset>,
    touchDistance: Float
  ): Offset? {

    // Both limits are strict. A point exactly at touchDistance is out, and on equal distances the
    // earlier handle in the list wins.
    var closestPoint: Offset? = null
    var minDistance = Float.MAX_VALUE

    for (point in handlePoints) {
      val distance = tapPoint.distanceToPoint(point)
      if (distance < touchDistance && distance < minDistance) {
        minDistance = distance
        closestPoint = point
      }
    }

    return closestPoint
  }

  /**
   * Leaving route controls runs ShowMainMenuAction in a coroutine.
   */
  private fun cancelRoute(): Job {
    return viewModelScope.launch { ShowMainMenuAction(this@MapViewModel)() }
  }

  /**
   * Leaving the saved-objects editor drops the restored objects through ClearSavedObjectsAction on
   * IO.
   */
  private fun cancelSavedObjects() = viewModelScope.launch(Dispatchers.IO) {
    ClearSavedObjectsAction(this@MapViewModel)()
  }

  /**
   * Target zones are left for the main menu, while walls and forbidden zones go back to the editor
   * menu. These three cancels only change the mode; the object flows keep their edits.
   */
  private fun cancelTargetZones() {
    _uiState.value = MapUiState.MainMenu
  }

  private fun cancelWalls() {
    _uiState.value = MapUiState.EditorMenu
  }

  private fun cancelForbiddenZones() {
    _uiState.value = MapUiState.EditorMenu
  }

  /**
   * Leaving the room selector also drops the picked room and any split wall.
   */
  private fun cancelSplitRoomSelector() {
    _uiState.value = MapUiState.RoomsEditor
    _splitWall.value = null
    _selectedRoomForSplit.value = null
  }

  /**
   * Goes back one step to the room selector. Both the wall and the picked room are cleared, so a
   * room must be picked again.
   */
  private fun cancelSplitWallsEditor() {
    _uiState.value = MapUiState.RoomForSplitSelector
    _splitWall.value = null
    _selectedRoomForSplit.value = null
  }

  /**
   * Clears the picked map and its preview and stops a pending retry timer.
   */
  fun cancelSelectedMap() {
    _selectedMapPreview.value = null
    stopPreviewTimer()
    _selectedMapId.value = null
  }

  /**
   * Drops both merge picks on the way back to the rooms editor.
   */
  private fun cancelMergeRoomsSelector() {
    _uiState.value = MapUiState.RoomsEditor

    _firstSelectedRoomForMerge.value = null
    _secondSelectedRoomForMerge.value = null
  }

  private fun cancelRooms() {
    _uiState.value = MapUiState.EditorMenu
  }

  /**
   * Stops any retry timer and cancels the load job. loadingMapId is cleared too, so the same map
   * can be requested again.
   */
  private fun cancelLoadMapJob()
  {
    stopPreviewTimer()
    loadMapJob?.cancel()
    loadMapJob = null
    loadingMapId = null
  }

  /**
   * Drops the unsaved rotation and returns to the editor menu, or to the main menu for maps
   * without editor controls. Without mapConfig the mode stays unchanged.
   */
  private fun cancelRotate() {
    _rotationAngle.value = 0f


    mapConfig.value?.let { mapConfig ->
      if (mapConfig.hasEditorControls) {
        _uiState.value = MapUiState.EditorMenu
      } else{
        _uiState.value = MapUiState.MainMenu
      }

    }
  }

  /**
   * Scales each color channel by factor and keeps alpha. With factor 0.3, a red channel of 0.8
   * becomes 0.24.
   */
  private fun darkenColor(color: Color, factor: Float): Color = Color(
    red   = (color.red   * factor).coerceIn(0f, 1f),
    green = (color.green * factor).coerceIn(0f, 1f),
    blue  = (color.blue  * factor).coerceIn(0f, 1f),
    alpha = color.alpha,
  )

  /**
   * Removes every selected furniture item; handleFurnitureTap keeps at most one selected.
   */
  private fun deleteSelectedFurniture() {
    _furnitures.update { list ->
      list.filterNot { it.isSelected }
    }
  }


  /**
   * Calculate draw parameters for the map.
   * Returns null when there is nothing to draw or the map is too big.
   */
  fun calculateDrawParams(
    config: MapConfig,
    screenConfig: MapScreenConfig,
    startPositionAngle: Int,
    temporaryPoints: List<MapPoint>,
    wallPoints: List<MapPoint>,
    slamChunks: List<MapLaserChunk>?,
    additionalPolygons: List<Pair<Short, Short>>?,
    isDrawingEnabled: Boolean
  ): MapDrawParams? {
    // The laser matrix and its params come from the SLAM chunks. Either may be null, and a null or
    // empty matrix counts as no laser data.
    val laserMatrix =
      MapPointsUtils.getLaserMatrix(slamChunks ?: emptyList())

    val laserMatrixSafe: List<List<Byte>>? =
      laserMatrix?.laserMatrix

    val laserParams: MapLaserParams? =
      laserMatrix?.laserParams

    // With no route points, no wall points and no usable laser data there is nothing to fit, so no
    // draw params are made.
    if (
      temporaryPoints.isEmpty() &&
      wallPoints.isEmpty() &&
      (laserMatrixSafe == null || laserMatrixSafe.isEmpty() || laserParams == null)
    ) {
      return null
    }

    // Edge padding of 24 density-independent pixels, converted to pixels; half is added on each
    // side later. At density 2 this is 48, so each side gains 24.
    val edgePadding = 24 * screenConfig.density
    val halfEdgePadding = edgePadding / 2f

    /**
     * Precalculate left/top,right/bottom to include all map points.
     */

    var maxX = Short.MIN_VALUE
    // Bounds start inverted, so the first point sets both limits of each axis.
    var minX = Short.MAX_VALUE
    var maxY = Short.MIN_VALUE
    var minY = Short.MAX_VALUE
    for (point in temporaryPoints) {

      if (point.x > maxX) maxX = point.x

      if (point.x < minX) minX = point.x

      if (point.y > maxY) maxY = point.y

      if (point.y < minY) minY = point.y
    }
    for (point in wallPoints) {

      if (point.x > maxX) maxX = point.x

      if (point.x < minX) minX = point.x

      if (point.y > maxY) maxY = point.y

      if (point.y < minY) minY = point.y
    }
    // находим справа, слева, верх и низ в laserMatrix - для подбора краев карты
    if (laserParams != null && laserMatrixSafe != null && laserMatrixSafe.isNotEmpty()) {
      // The filled cell bounds of the laser matrix move into map coordinates by subtracting the
      // laser origin. Example: a left edge at cell 10 with origin x 40 gives -30.
      val dataHolder = laserMatrixSafe.getBounds()
        val left = dataHolder.left.toFloat()
        val right = dataHolder.right.toFloat()
        val top = dataHolder.top.toFloat()
        val bottom = dataHolder.bottom.toFloat()

      val dx = -laserParams.coordinates.first.toFloat()
      val dy = -laserParams.coordinates.second.toFloat()

      val leftNew  = left + dx
      val rightNew = right + dx
      val topNew = top + dy
      val bottomNew = bottom + dy

      // The laser bounds can only widen the point bounds. Laser bounds inside the point bounds
      // change nothing.
      if (minX > leftNew) minX = leftNew.toInt().toShort()
      if (minY > topNew) minY = topNew.toInt().toShort()
      if (maxX < rightNew) maxX = rightNew.toInt().toShort()
      if (maxY < bottomNew) maxY = bottomNew.toInt().toShort()
    }

    // add padding for non-square rects
    val widthInterval = maxX.intervalTo(minX).toFloat()
    val heightInterval = maxY.intervalTo(minY).toFloat()

    // Padding each axis up to the diagonal lets the map turn without leaving its bounds. Spans of
    // 300 by 400 give a diagonal of 500, so 50 is added above and below and 100 on each side,
    // making both spans 500.
    val hypotenuse = sqrt((widthInterval * widthInterval) + (heightInterval * heightInterval))

    if (hypotenuse > heightInterval) {
      val padding = (hypotenuse - heightInterval) / 2
      maxY = (maxY + padding).roundToInt().toShort()
      minY = (minY - padding).roundToInt().toShort()
    }

    if (hypotenuse > widthInterval) {
      val padding = (hypotenuse - widthInterval) / 2
      maxX = (maxX + padding).roundToInt().toShort()
      minX = (minX - padding).roundToInt().toShort()
    }

    // add padding for map edges
    maxX = (maxX + halfEdgePadding).roundToInt().toShort()
    maxY = (maxY + halfEdgePadding).roundToInt().toShort()
    minX = (minX - halfEdgePadding).roundToInt().toShort()
    minY = (minY - halfEdgePadding).roundToInt().toShort()

    // Width and height after all padding. If either exceeds maxMapBoundsSize, no params are
    // returned.
    val mapWidth = maxX.intervalTo(minX).toFloat()
    val mapHeight = maxY.intervalTo(minY).toFloat()

    // Проверка на слишком большие карты
    if (mapWidth > maxMapBoundsSize || mapHeight > maxMapBoundsSize) {
      return null
    }

    // Half the screen size in pixels, passed to MapDrawParams.
    val halfWidth = screenConfig.screenWidthPx / 2f
    val halfHeight = screenConfig.screenHeightPx / 2f
    val packedSize = Size(screenConfig.screenWidthPx, screenConfig.screenHeightPx)

    val scaleTranslate =
      (mapWidth / 2f) - maxX
    val startScaleTranslate =
      (mapHeight / 2f) - maxY
    // Fits the shorter screen side. A 2000 by 1000 landscape screen with a map height of 500 gives
    // scale 2; in portrait the width is used instead.
    val selectedScale = if (
      screenConfig.screenWidthPx > screenConfig.screenHeightPx
    ) {
      screenConfig.screenHeightPx / mapHeight
    } else {
      screenConfig.screenWidthPx / mapWidth
    }


    val halfWidthSize = packedSize.width / 2f
    val halfHeightSize = packedSize.height / 2f

    // Ищем точку CURRENT и точку перед ней
    var targetPoint: MapPoint? = null
    var previousPoint: MapPoint? = null
    // The last point of type Current is the cleaner position, and the point before it gives the
    // direction. If Current is the first point, there is no earlier point and the second-to-last
    // point is used.
    temporaryPoints.forEachIndexed { index, p ->
      if (p.pointType == MapPointType.Current) {
        targetPoint = p
        previousPoint = temporaryPoints.getOrNull(index - 1)
      }
    }

    // Если нет CURRENT, выыбираем последнюю точку
    if (targetPoint == null) {
      // Without a Current point, the last point stands for the cleaner position.
      targetPoint = temporaryPoints.lastOrNull()
    }

    val startPosition = targetPoint?.let { p ->
      Offset(p.x.toFloat(), p.y.toFloat())
    }

    // Угол направления определяем по текущей и предыдущей точке
    val secondLast = previousPoint ?: temporaryPoints.getOrNull(temporaryPoints.size - 2)

    val defaultAngle = 0f
    // Heading from the previous point to the current one, in 45 degree steps. Example: previous
    // (5, 5) and current (10, 5) move right with equal y and give 90. Moving straight toward
    // smaller y, or not moving, gives 0.
    val degreeMultiplier = when {
      startPosition == null || secondLast == null -> defaultAngle
      startPosition.x < secondLast.x && startPosition.y > secondLast.y -> -135f
      startPosition.x < secondLast.x && startPosition.y < secondLast.y -> -45f
      startPosition.x < secondLast.x && startPosition.y == secondLast.y.toFloat() -> -90f
      startPosition.x > secondLast.x && startPosition.y > secondLast.y -> 135f
      startPosition.x > secondLast.x && startPosition.y < secondLast.y -> 45f
      startPosition.x > secondLast.x && startPosition.y == secondLast.y.toFloat() -> 90f
      startPosition.x == secondLast.x.toFloat() && startPosition.y > secondLast.y -> 180f
      startPosition.x == secondLast.x.toFloat() && startPosition.y < secondLast.y -> defaultAngle
      else -> defaultAngle
    }

    // Added to the device's start angle: startPositionAngle 30 with a heading of 90 gives 120.
    val startRotationAngle = (startPositionAngle + degreeMultiplier)

    // Positional arguments, so their order must match the MapDrawParams constructor.
    return MapDrawParams(
      application,
      screenConfig,

      maxX,
      maxY,
      minX,
      minY,

      startPositionAngle,

      halfWidth,
      halfHeight,

      halfWidthSize,
      halfHeightSize,
      selectedScale,
      scaleTranslate,
      startScaleTranslate,
      packedSize,
      startPosition,
      startRotationAngle,

      // Параметры для отрисовки путей и маршрутов
      config.connectRouteLines,
      isDrawingEnabled,

      temporaryPoints,
      wallPoints,
      additionalPolygons,
      laserMatrixSafe,


      laserParams,
      slamChunks ?: emptyList(),
    )

  }



    /**
     * Grabs the split wall by an end within touchDistance on screen, testing the start before the
     * end, and marks the wall selected. A miss, or missing draw params, unselects it.
     */
    private fun findNearestSplitWallPoint(
        screenPoint: Offset, wall: MapAreaObject.SplitWall
    ): Pair<Offset, MapAreaObject.SplitWall>? {
        val params = _drawParams.value ?: run {
            _splitWall.value = _splitWall.value?.copy(isSelected = false)

            return null
        }
        val transform = params.getTransformMatrix(_scale.value, _offset.value)
        val touchDistance = params.touchDistance

        val fromPoint = transform.map(wall.fromPoint)
        val fromDistance = screenPoint.distanceToPoint(fromPoint)
        if (!fromDistance.isNaN() && fromDistance < touchDistance) {
            val newWall = wall.copy(isSelected = true)
            _splitWall.value = newWall
            return fromPoint to newWall
        }

        val toPoint = transform.map(wall.toPoint)
        val toDistance = screenPoint.distanceToPoint(toPoint)
        if (!toDistance.isNaN() && toDistance < touchDistance) {
            val newWall = wall.copy(isSelected = true)
            _splitWall.value = newWall
            return toPoint to newWall
        }

        _splitWall.value = _splitWall.value?.copy(isSelected = false)

        return null
    }

    /**
     * Returns the first wall within touchDistance of the line through its ends, not the closest
     * one. NaN distances never match.
     */
    private fun findNearestWall(
        screenPoint: Offset, virtualWalls: List<MapAreaObject.VirtualWall>, touchDistance: Float
    ): MapAreaObject.VirtualWall? {
        return virtualWalls.firstOrNull { wall ->
            val distance = screenPoint.distanceToLine(wall.fromPoint, wall.toPoint)

            !distance.isNaN() && distance < touchDistance

        }
    }

    /**
     * Grabs a virtual wall end as findNearestSplitWallPoint does. Callers pass
     * _virtualWalls.value, so the selected copy is written back at the same position. The returned
     * wall is the unselected original, which handleWallDrag then edits.
     */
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

        walls.forEachIndexed { index, wall ->
            val fromPoint = transform.map(wall.fromPoint)
            val fromDistance = screenPoint.distanceToPoint(fromPoint)
            if (!fromDistance.isNaN() && fromDistance < touchDistance) {
                val virtualWalls = _virtualWalls.value.toMutableList()
                virtualWalls[index] = wall.copy(isSelected = true)
                _virtualWalls.value = virtualWalls
                return fromPoint to wall
            }

            val toPoint = transform.map(wall.toPoint)
            val toDistance = screenPoint.distanceToPoint(toPoint)
            if (!toDistance.isNaN() && toDistance < touchDistance) {
                val virtualWalls = _virtualWalls.value.toMutableList()
                virtualWalls[index] = wall.copy(isSelected = true)
                _virtualWalls.value = virtualWalls
                return toPoint to wall
            }

        }

        _virtualWalls.value = _virtualWalls.value.map { it.copy(isSelected = false) }

        return null
    }

    /**
     * Draws the laser matrix into one bitmap in map space. As a side effect it rebuilds
     * _processedDynamicRooms from the room cells it found. Cells with fixed meanings get paints
     * from laserPixelImage. All other cells are room cells, grouped by value and colored from the
     * user's room colors or a fallback palette.
     */
    internal fun generateLaserImage(
        params: MapDrawParams?, processedMap: MapProcessing.ProcessedMap, isMapInDarkMode: Boolean, theme: MapTheme, dynamicRooms: Map<Long, UserDeviceRoom>, currentClusters: List<Byte>
    ): ImageBitmapElement?{
        if (params == null) {
            return null
        }
        val laserParams = params.laserParams
        val laserMatrix = params.laserMatrix
        val colorScheme = params.screenConfig.colorScheme

        // The bitmap has the draw params' bitmapSize, and the concatenated transform lets each
        // cell be drawn as a pointRectSize rectangle at its map coordinates.
        val bitmapSize = params.bitmapSize
        val pointRectSize = params.pointRectSize
        val bitmap = ImageBitmap(bitmapSize.width.toInt(), bitmapSize.height.toInt())

        val group = Canvas(bitmap)

        group.concat(params.getTransformMatrix())

        val dragImagePainter =
            Paint()
        dragImagePainter.color = colorScheme.wall

        val fullPointSinglePainter =
            Paint()
        fullPointSinglePainter.color = colorScheme.dot

        // One paint per room value, reused across that room's cells.
        val painters = mutableMapOf<Byte, Paint>()
        val pointsToClusterDetection = mutableMapOf<Byte, MutableList<Point>>()

        if (laserParams != null && !laserMatrix.isNullOrEmpty()) {
            val centerX = laserParams.coordinates.first.toInt()
            val centerY = laserParams.coordinates.second.toInt()

            // Outer lists are walked from last to first, and the inner index is the y position.
            // The last list is drawn at x = -centerX. Example: with origin (40, 25), the cell at
            // reversed index 42 and inner index 30 lands at (2, 5).
            laserMatrix.reversed().forEachIndexed { index, column ->

                column.forEachIndexed { index2, laserValue ->
                    val key = laserValue

                    // A non-null paint means a fixed-value cell; null sends the cell down the room
                    // path below.
                    val rawPainter = laserPixelImage(isMapInDarkMode, dragImagePainter, this, fullPointSinglePainter, colorScheme, laserValue.toInt())

                    if (rawPainter != null) {
                        val left = index.toFloat() - centerX
                        val top = index2.toFloat() - centerY
                        group.drawRect(left, top, left + pointRectSize.width, top + pointRectSize.height, rawPainter)
                    } else if (laserValue != 3.toByte()) {
                        val clusteredPoints = pointsToClusterDetection.getOrPut(key) { mutableListOf() }

                        clusteredPoints.add(Point((index - centerX).toDouble(), (index2 - centerY).toDouble()))

                        // A room's color is the user's stored color for the room id if it maps to
                        // a theme entry; otherwise it is the palette color from getLaserRoomColor.
                        val hsv = MapObjectsTheme.fromValue(dynamicRooms[laserValue.toLong()]?.color)

                        var color = hsv?.getColor(theme) ?: getLaserRoomColor(laserValue.toInt(), theme)

                        // Room cells share one paint per room id; value 2 uses the dot paint
                        val painter = if (laserValue.toInt() == 2) {
                            fullPointSinglePainter
                        } else {
                            painters.getOrPut(key) { Paint() }.also {
                                // In dark mode, rooms outside currentClusters are darkened to 30
                                // percent, so the current ones stand out.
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

        // Only room values that the processed map also lists as a floor id become ProcessedRoom
        // entries. Their center takes x and z from the processed map. Their points keep the cell
        // coordinates used above, which getDynamicRoomByTap compares against.
        _processedDynamicRooms.value = pointsToClusterDetection.mapNotNull { point ->
            val pointId = point.key
            val points = point.value
            val processedRoom = processedMap.floor_sizes_and_ids?.find { it.id == pointId }

            processedRoom?.let { room ->
                val room = room.center.let { center ->
                    val roomCenter = Offset(center.x, center.z)

                    // Neighbour ids from the processed map, which selectRoomForMerge checks for
                    // adjacency.
                    val roomNeighbours = processedMap.neighbours?.find { it.id == room.id }?.neighbours?.toList() ?: emptyList()
                    val transformToPolygon = points.transformToPolygon()

                    val processedMapCenterPoint = processedMap.center_point
                    val hsv = MapObjectsTheme.fromValue(dynamicRooms[room.id.toLong()]?.color)

                    val color = hsv?.getColor(theme) ?: getLaserRoomColor(room.id.toInt(), theme)

                    ProcessedRoom(
                        roomId = pointId,
                        center = roomCenter,
                        neighbours = roomNeighbours,
                        roomPoints = points,
                        roomPolygon = transformToPolygon,
                        mapCenter = processedMapCenterPoint,
                        color = color
                    )
                }
                room
            }
        }
        // The image is centered on the map center of the draw params.
        return ImageBitmapElement(
            icon = bitmap, offset = Offset(
                params.centerX - bitmapSize.width / 2f, params.centerY - bitmapSize.height / 2f
            )
        )
    }

    // Paint for a fixed laser cell value; null for background cells and for dynamic room cells
    private fun laserPixelImage(
        isMapInDarkMode: Boolean, dragImagePainter: Paint, model: MapViewModel, fullPointSinglePainter: Paint, colorScheme: MapColorSchemeImpl, laserValue: Int
    ): Paint? = when (laserValue) {
        // Walls use the shared wall paint. Dark mode gets a new darkened paint, so the shared one
        // keeps its color.
        1 -> {
            if (isMapInDarkMode) {
                Paint().also { it.color = model.darkenColor(dragImagePainter.color, 0.3f) }
            } else {
                dragImagePainter
            }
        }

        // Value 4 always gets a fresh paint in the dot color, darkened in dark mode.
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
            // In dynamic room mode, every other value except 2 returns null and is drawn as a room
            // cell. In static mode they all use the dot color.
            if (model.isDynamicRooms && laserValue != 2) {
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


    /**
     * Draws the cleaner route points, the contour and the route targets into a bitmap sized and
     * centered like the laser image, so the two layers line up.
     */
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
        // The bounds rectangle is drawn before the transform is applied, so mapBoundsRect is in
        // bitmap pixels, not map units.
        if (drawBounds) {
            val mapBoundsRect = params.mapBoundsRect
            canvas.drawRect(mapBoundsRect.left, mapBoundsRect.top, mapBoundsRect.right, mapBoundsRect.bottom, Paint().apply {
                color = colorScheme.mapBounds
            })
        }
        canvas.concat(transform)
        val routeRevPoints = mutableListOf<Offset>()
        val rectPaint = Paint()
        // One paint is recolored for each point. Cleared points get a box fill with a circle of
        // the point color on top; other points are a plain rectangle.
        for (pt in cleanerMapPoints) {
            val point = Offset(pt.x.toFloat(), pt.y.toFloat())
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
                rectPaint.color = colorScheme.pointColor(pt)
                // The circle's center is offset by circleRadius from the point, and its radius is
                // 90 percent of circleRadius.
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
        // PointMode.Lines joins points in consecutive pairs: points A, B, C, D give the segments
        // A-B and C-D.
        if (routeRevPoints.isNotEmpty()) {
            canvas.drawPoints(PointMode.Lines, routeRevPoints, Paint().apply {
                color = colorScheme.connectPoints
                strokeCap = StrokeCap.Round
                style = PaintingStyle.Stroke
                strokeWidth = circleRadius
            })
        }
        val contourPixels = contourPoints.map { pt ->
            Offset(pt.x.toFloat(), pt.y.toFloat())
        }.toMutableList()
        // close the contour by repeating its first point
        contourPixels.firstOrNull()?.let { contourPixels.add(it) }
        // In Lines mode, the added copy of the first point joins the last point to the first when
        // the contour has an odd number of points.
        if (contourPixels.isNotEmpty()) {
            canvas.drawPoints(PointMode.Lines, contourPixels, Paint().apply {
                color = colorScheme.wall
                strokeCap = StrokeCap.Round
                style = PaintingStyle.Stroke
                strokeWidth = contourStrokeWidth
            })
        }

        // Route points are optional; null or empty draws no route.
        val routeOffsets = routePoints?.map { Offset(it.x.toFloat(), it.y.toFloat()) }
        val virtualWallPath = Paint().apply {
            color = colorScheme.virtualWall
            strokeCap = StrokeCap.Round
            style = PaintingStyle.Stroke
            strokeWidth = circleRadius
        }
        // Route targets are drawn as circles in the virtual wall color, then joined pairwise in
        // the route color.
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
        val x = params.centerX - mapImageWidth / 2f
        val y = params.centerY - mapImageHeight / 2f

        return ImageBitmapElement(
            icon = bitmap,
            offset = Offset(x, y),
        )
    }

    /**
     * Returns the first valid area whose transformed polygon holds the screen point; where areas
     * overlap, list order decides.
     */
    private fun getAreaByTap(
        pressPoint: Offset,
        areas: List<MapAreaObject>,
    ): MapAreaObject? {
        val params = _drawParams.value ?: return null
        val transform = params.getTransformMatrix(_scale.value, _offset.value)
        return areas.find { area ->
            if (!area.isValid) return@find false
            val polygon = area.transformToPolygon(transform)
            polygon.contains(pressPoint.asPoint)
        }
    }

    /**
     * Returns the zones if their count matches mapConfig. Otherwise it returns a fresh list of
     * that many empty zones of the first configured type, or Normal. Example: 3 configured zones
     * and 0 held give empty zones 0, 1 and 2. Returns null without mapConfig.
     */
    fun getCurrentForbiddenAreas(): List<MapAreaObject.ForbiddenArea>? {
        val config = mapConfig.value ?: return null
        val forbiddenAreas = config.forbiddenAreas
        val zones = _forbiddenZones.value
        if (zones.size == forbiddenAreas) return zones
        val type = config.forbiddenAreasTypes?.firstOrNull() ?: ForbiddenZoneType.Normal
        return List(forbiddenAreas) { index ->
            MapAreaObject.ForbiddenArea.empty(index, type)
        }
    }

    /**
     * Same slot rule for static rooms: the held list if its size matches config.rooms, otherwise
     * that many empty rooms.
     */
    fun getCurrentRooms(): List<MapAreaObject.Room>? {
        val config = mapConfig.value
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

    /**
     * Same slot rule for virtual walls.
     */
    fun getCurrentVirtualWalls(): List<MapAreaObject.VirtualWall>? {
        val config = mapConfig.value ?: return null
        val virtualWalls = config.virtualWalls
        val walls = _virtualWalls.value
        if (walls.size == virtualWalls) return walls
        return List(virtualWalls) { index ->
            MapAreaObject.VirtualWall.empty(index)
        }
    }

    /**
     * Maps the tap back to map space and truncates each coordinate toward zero, because room
     * points are whole cell positions. For example, (12.7, -3.4) becomes (12.0, -3.0). The first
     * processed room holding exactly that point is returned.
     */
    private fun getDynamicRoomByTap(pressPoint: Offset): ProcessedRoom? {
        val params = _drawParams.value ?: return null
        val transform = params.getTransformMatrix(_scale.value, _offset.value)
        val invertMatrix = params.getInvertMatrix(transform)
        val adjustedPoint = invertMatrix.map(pressPoint)
        val point = Point(
            adjustedPoint.x.toInt().toDouble(),
            adjustedPoint.y.toInt().toDouble()
        )
        return _processedDynamicRooms.value.firstOrNull { room ->
            room.roomPoints.contains(point)
        }
    }

    /**
     * Moves or resizes the selected forbidden zone. A result that is not valid is dropped, and the
     * old zone and handle stay. An accepted one updates dragPoint with the new handle position and
     * replaces the zone with the same index.
     */
    private fun handleForbiddenZoneDrag(position: Offset) {
        val holdedPoint = dragPoint ?: return
        val drawParams = _drawParams.value ?: return
        // A released handle (Unspecified) means no drag is active.
        val prevPos = holdedPoint.first.takeIf { it != Offset.Unspecified } ?: return
        val forbiddenArea = holdedPoint.second as? MapAreaObject.ForbiddenArea ?: return

        val movedArea = moveArea(
            position,
            drawParams,
            prevPos,
            forbiddenArea
        ) ?: return

        if (!movedArea.second.isValid) return

        dragPoint = movedArea

        val oldList = _forbiddenZones.value
        _forbiddenZones.value = oldList.map {
            if (it.index == movedArea.second.index)
                movedArea.second as MapAreaObject.ForbiddenArea
            else it
        }
    }

    /**
     * Keeps the zone selected but releases the handle, so the next drag must start on a handle or
     * inside the zone again.
     */
    private fun handleForbiddenZoneDragEnd() {
        dragPoint = dragPoint?.copy(first = Offset.Unspecified) ?: return
    }

    /**
     * Only acts after a tap selected a zone through selectForbiddenZone. A press that misses the
     * zone leaves dragPoint as it was.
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
     * One placeholder per configured room, with zero coordinates and a one-byte zero program;
     * empty without mapConfig.
     */
    fun getEmptyLocationRooms(): List<LocationRoom> {
        val config = mapConfig.value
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

    /**
     * Palette fallback that cycles through theme values starting at 1. Index 0 asks for value 1,
     * and an index equal to the entry count wraps back to 1.
     */
    private fun getLaserRoomColor(index: Int, mapColorScheme: MapTheme): Color {
        return MapObjectsTheme.fromValue(
            (index % MapObjectsTheme.entries.size) + 1
        )!!.getColor(mapColorScheme)
    }

    /**
     * Returns the charging base icon, with the cleaner drawn on it when withRobot is true. Returns
     * null without draw params or base data, or when the base is marked deleted.
     */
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
        requireNotNull(bitmap) { "Unable to load bitmap" }
        // Base angle plus map angle, so the icon turns with the map.
        val rotationAngle = mapDrawParams.angle.toFloat() + deviceData.angle
        val matrix = Matrix()
        matrix.postRotate(
            rotationAngle,
            bitmap.width / 2f,
            bitmap.height / 2f
        )
        // Rotating with createBitmap gives a larger bounding bitmap for angles that are not
        // multiples of 90, so the centering below uses the rotated size.
        val rotatedBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val bb = rotatedBitmap.asImageBitmap()
        // The base position is mapped at scale 1 with no pan, and the icon is centered on it.
        val transform = mapDrawParams.getTransformMatrix(1f, Offset.Zero)
        val pos = transform.map(Offset(deviceData.x.toFloat(), deviceData.y.toFloat()))
        val bitmapHalfWidth: Float = rotatedBitmap.width / 2f
        val bitmapHalfHeight: Float = rotatedBitmap.height / 2f

        val x = pos.x - bitmapHalfWidth
        val y = pos.y - bitmapHalfHeight

        return ImageBitmapElement(
            icon = bb,
            offset = Offset(x, y),
        )
    }

    /**
     * Shows the menu of the location room whose id matches the tapped processed room. Nothing
     * happens when no room is hit or the location lacks that id.
     */
    private fun handleDynamicRoomLongTap(pressPoint: Offset) {
        getDynamicRoomByTap(pressPoint)?.let { processedRoom ->
            _currentLocation.value?.let { locationData ->
                locationData.listLocationRooms?.firstOrNull { it.roomId == processedRoom.roomId.toInt() }
                    ?.let { locationRoom ->
                        viewModelScope.launch(Dispatchers.IO) {
                            showDynamicRoomMenuJob(locationRoom)
                        }
                    }
            }
        }
    }

    /**
     * Opens the menu of the valid forbidden zone under the long tap.
     */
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

    /**
     * If the press lands on the selected room, swaps the stored selection for the tapped handle or
     * tap point. Otherwise dragPoint keeps its Unspecified position, and the drag that follows
     * does nothing.
     */
    private fun handleRoomDragStarted(touchPosition: Offset) {
        dragPoint = dragPoint
            ?.takeIf { it.second is MapAreaObject.Room }
            ?.let { findAreaTappedPoint(touchPosition, it.second) }
            ?: return
    }

    /**
     * Same flow as handleForbiddenZoneDrag, for static rooms.
     */
    private fun handleRoomDrag(touchPosition: Offset) {
        val tap = dragPoint ?: return
        val drawParams = _drawParams.value ?: return
        if (tap.first == Offset.Unspecified) return
        val room = tap.second as? MapAreaObject.Room ?: return
        val moved = moveArea(touchPosition, drawParams, tap.first, room) ?: return
        val movedRoom = moved.second
        if (!movedRoom.isValid) return
        dragPoint = moved
        _staticRooms.value = _staticRooms.value.map {
            if (it.index == movedRoom.index) movedRoom as MapAreaObject.Room else it
        }
    }

    /**
     * Releases the handle but keeps the room selected.
     */
    private fun handleRoomDragEnd() {
        dragPoint = dragPoint?.let { it.copy(first = Offset.Unspecified) } ?: return
    }

    /**
     * Opens the menu of the valid static room under the long tap.
     */
    private fun handleStaticRoomLongTap(touchPosition: Offset) {
        val tappedRoom = getAreaByTap(touchPosition, _staticRooms.value) as? MapAreaObject.Room ?: return

        viewModelScope.launch(Dispatchers.IO) {
            showStaticRoomMenuJob(tappedRoom)
        }
    }

    /**
     * Works only after handleFurnitureTap has selected an item.
     */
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
        // update applies the change against the list current at that moment.
        _furnitures.update { list ->
            list.map { if (it.index == movedFurniture.index) movedFurniture as MapAreaObject.Furniture else it }
        }
    }

    private fun handleFurnitureDragEnd() {
        dragPoint = dragPoint?.let { it.copy(first = Offset.Unspecified) } ?: return
    }

    /**
     * A tap on device-reported furniture that no placed item covers opens the picker on its
     * category. With an item selected, a tap on its top-left handle deletes it, and a tap that is
     * not on it deselects all. With none selected, a tap on an item selects it and stores it in
     * dragPoint for dragging.
     */
    private fun handleFurnitureTap(touchPosition: Offset) {
        val furnitureList = _furnitures.value
        val tappedMcu = getAreaByTap(touchPosition, _mcuFurnitures.value) as? MapAreaObject.McuFurniture
        if (tappedMcu != null && !tappedMcu.isIntersectsWithFurniture(furnitureList)) {
            val config = mapConfig.value
            // The mcu object's type is the lookup key in mapConfig.mcuFurnitures. Without an entry
            // or category, the tap falls through to the placed furniture.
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

                // findAreaTappedPoint returns the exact handle position, so equality with the
                // mapped top-left detects that handle. Tapping another item while one is selected
                // only deselects, and a second tap selects it.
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

    /**
     * Unlike areas, the split wall needs no prior selection; this grabs an end directly.
     */
    private fun handleSplitWallDragStarted(touchPosition: Offset) {
        if (_splitWall.value == null) return
        dragPoint = findNearestSplitWallPoint(touchPosition, _splitWall.value!!)
    }

    /**
     * Moves the held end to the finger in map coordinates. The held position is compared with both
     * ends mapped at the current zoom and pan to tell which end moves. It is then replaced by the
     * new screen position of the moved end, so the next event matches again.
     */
    private fun handleSplitWallDrag(touchPosition: Offset) {
        val point = dragPoint ?: return
        if (point.first == Offset.Unspecified) return

        val drawParams = _drawParams.value ?: return
        val scale = _scale.value
        val offset = _offset.value

        // Touches outside the map bounds are ignored.
        if (drawParams.isTouchOutOfBounds(touchPosition, scale, offset)) return

        val transformMatrix = drawParams.getTransformMatrix(scale, offset)

        val newPoint = reverseTransformPoint(touchPosition) ?: return

        val wall = point.second as? MapAreaObject.SplitWall ?: return

        val transformedWallStart = transformMatrix.map(wall.fromPoint)
        val transformedWallEnd = transformMatrix.map(wall.toPoint)

        val newWall: MapAreaObject.SplitWall
        val newDragOffset: Offset

        when (point.first) {
            transformedWallStart -> {
                newWall = wall.copy(fromPoint = newPoint)
                newDragOffset = transformMatrix.map(newWall.fromPoint)
            }

            transformedWallEnd -> {
                newWall = wall.copy(toPoint = newPoint)
                newDragOffset = transformMatrix.map(newWall.toPoint)
            }

            else -> return
        }

        dragPoint = newDragOffset to newWall
        _splitWall.value = newWall
    }

    /**
     * Releases the wall end entirely, so a new drag must grab an end again.
     */
    private fun handleSplitWallDragEnd() {
        dragPoint = null
    }

    /**
     * Same pattern as handleRoomDragStarted, for target zones.
     */
    private fun handleTargetZoneDragStarted(touchPosition: Offset) {
        dragPoint = dragPoint
            ?.takeIf { it.second is MapAreaObject.TargetArea }
            ?.let { findAreaTappedPoint(touchPosition, it.second) }
            ?: return
    }

    /**
     * Same flow as handleRoomDrag, writing into _targetAreas.
     */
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
            showTargetAreaMenuJob(tappedTargetZone)
        }
    }

    /**
     * Grabs a virtual wall end. Plain taps in the walls editor call this too.
     */
    private fun handleWallDragStarted(touchPosition: Offset) {
        dragPoint = findNearestWallPoint(touchPosition, _virtualWalls.value)
    }

    /**
     * Moves the held wall end as handleSplitWallDrag does, but only keeps walls that stay valid.
     */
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

        val transformedWallStart = transformMatrix.map(wall.fromPoint)
        val transformedWallEnd = transformMatrix.map(wall.toPoint)

        val newWall: MapAreaObject.VirtualWall
        val newDragOffset: Offset

        when (point.first) {
            transformedWallStart -> {
                newWall = wall.copy(fromPoint = newPoint)
                newDragOffset = transformMatrix.map(newWall.fromPoint)
            }

            transformedWallEnd -> {
                newWall = wall.copy(toPoint = newPoint)
                newDragOffset = transformMatrix.map(newWall.toPoint)
            }

            else -> return
        }

        // A wall that would not be valid is dropped, and the end stays where it was.
        if (newWall.isValid) {
            dragPoint = newDragOffset to newWall
            _virtualWalls.value = _virtualWalls.value.map { if (it.index == newWall.index) newWall else it }
        }
    }

    private fun handleWallDragEnd() {
        dragPoint = null
    }

    /**
     * Finds the first wall within touchDistance times the current scale of the tap, both in map
     * coordinates, and opens its menu. Example: touchDistance 20 at scale 2 gives 40 map units.
     */
    private fun handleWallLongTap(touchPosition: Offset) {
        val drawParams = _drawParams.value ?: return
        val newPoint = reverseTransformPoint(touchPosition) ?: return

        val distance = drawParams.touchDistance * _scale.value

        val wall = findNearestWall(newPoint, _virtualWalls.value, distance) ?: return
        viewModelScope.launch(Dispatchers.IO) {
            showVirtualWallMenuJob(wall)
        }
    }

    /**
     * True only when the map config allows dynamic rooms and cleanerRoomsType is Dynamic.
     */
    val isDynamicRooms: Boolean
        get() {
            val currentConfig = mapConfig.value
            return currentConfig != null && currentConfig.dynamicRooms && cleanerRoomsType == CleanerRoomsType.Dynamic
        }

    /**
     * Asks for categories once; a later call with categories already present does nothing.
     */
    private fun loadCategoriesIfNeeded() {
        val currentResult = _categoriesResult.value
        if (currentResult.categories.isNotEmpty()) return

        viewModelScope.launch { mapInit(1, this@MapViewModel) }
    }

    /**
     * Asks the repository for these furniture ids on IO. The result is not used here; the
     * furniture image pipeline reads cachedFurnitures from the repository.
     */
    private fun loadFurnituresByIds(ids: List<UUID>): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            furnitureRepository.searchFurnitureByIds(ids)
        }
    }

    /**
     * Always cancels a running load and retry timer first. It then loads the preview only if a
     * device is known and mapId is still the picked map. force is passed on to loadMapPreview.
     */
    fun loadPreview(mapId: Long, force: Boolean) {
        cancelLoadMapJob()

        val activeDevice = userDeviceItem.value ?: return
        val device = activeDevice.device
        val deviceId = activeDevice.userDevice.token.toHexString

        // Only the currently selected map is loaded.
        if (_selectedMapId.value != mapId) return
        loadMapJob = viewModelScope.launch(Dispatchers.IO) {
            loadMapPreview(device, deviceId, mapId, force)
        }
    }


    /**
     * Computes a moved or resized copy of an area for a finger at screenPoint, where touchPoint is
     * the handle held since the last event. touchPoint is compared with the area's handle
     * positions at the current zoom and pan. A match resizes from that handle; no match moves the
     * whole area. Returns the new handle position with the new area, or null if the edit is
     * refused.
     */
    private fun moveArea(
        screenPoint: Offset,
        mapDrawParams: MapDrawParams,
        touchPoint: Offset,
        originalArea: MapAreaObject
    ): Pair<Offset, MapAreaObject>? {
        // An edit is refused when the touch is out of bounds, when a side would drop below
        // areaMinSize, when a handle would cross its opposite side, or when the type cannot take
        // that edit.
        if (touchPoint == Offset.Unspecified) return null
        val scale = _scale.value
        val offset = _offset.value
        if (mapDrawParams.isTouchOutOfBounds(screenPoint, scale, offset)) return null
        val matrix = mapDrawParams.run { getTransformMatrix(scale, offset) }
        val invertMatrix = mapDrawParams.getInvertMatrix(matrix)
        val mapPoint = invertMatrix.map(screenPoint)
        // Minimum size, compared against screen distances between handles.
        val minSize = mapDrawParams.areaMinSize

        // Screen positions of the eight handles of the area
        val topLeft: Offset
        val topCenter: Offset
        val topRight: Offset
        val centerRight: Offset
        val bottomRight: Offset
        val bottomCenter: Offset
        val bottomLeft: Offset
        val centerLeft: Offset
        // Rooms and zones use the handles of their screen rectangle, as in findAreaTappedPoint.
        // Other objects map their own handle points, which for rotated furniture are not a screen
        // rectangle.
        if (originalArea is MapAreaObject.Room || originalArea is MapAreaObject.ForbiddenArea || originalArea is MapAreaObject.TargetArea) {
            val rect = Rect(matrix.map(originalArea.topLeft), matrix.map(originalArea.bottomRight))
            topLeft = rect.topLeft
            topCenter = rect.topCenter
            topRight = rect.topRight
            centerRight = rect.centerRight
            bottomRight = rect.bottomRight
            bottomCenter = rect.bottomCenter
            bottomLeft = rect.bottomLeft
            centerLeft = rect.centerLeft
        } else {
            topLeft = matrix.map(originalArea.topLeft)
            topCenter = matrix.map(originalArea.topCenter)
            topRight = matrix.map(originalArea.topRight)
            centerRight = matrix.map(originalArea.centerRight)
            bottomRight = matrix.map(originalArea.bottomRight)
            bottomCenter = matrix.map(originalArea.bottomCenter)
            bottomLeft = matrix.map(originalArea.bottomLeft)
            centerLeft = matrix.map(originalArea.centerLeft)
        }

        return when (touchPoint) {
            // Top-left corner: refused if it would pass the bottom-right corner or bring either
            // side under minSize. The new corner is the finger in map space.
            topLeft -> {
                if (
                    bottomRight.x < screenPoint.x
                    || bottomRight.distanceToX(screenPoint) < minSize
                    || bottomRight.y < screenPoint.y
                    || bottomRight.distanceToY(screenPoint) < minSize
                ) return null
                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(topLeft = mapPoint)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(topLeft = mapPoint)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(topLeft = mapPoint)
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.Furniture,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null
                val newTopLeft = matrix.map(new.topLeft)
                newTopLeft to new
            }

            // Top edge: only y follows the finger, and x is kept from the old top-left so the
            // vertical sides stay put. Furniture gets null here.
            topCenter -> {
                if (screenPoint.y > bottomRight.y || (bottomRight.distanceToY(screenPoint)) < minSize) return null
                val convertedPoint = reverseTransformPoint(
                    Offset(
                        x = topLeft.x, // to keep rectangle vertical line not changed
                        y = screenPoint.y
                    )
                ) ?: return null

                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(topLeft = convertedPoint)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(topLeft = convertedPoint)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(topLeft = convertedPoint)
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.Furniture,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null

                // The returned handle is rebuilt the same way as the handle list, so the next call
                // finds the same handle by equality.
                val newTopCenter = when (new) {
                    is MapAreaObject.Room, is MapAreaObject.TargetArea, is MapAreaObject.ForbiddenArea -> {
                        val rect = Rect(matrix.map(new.topLeft), matrix.map(new.bottomRight))
                        rect.topCenter
                    }

                    else -> matrix.map(new.topCenter)
                }
                newTopCenter to new
            }

            // For rooms and zones, resizes from the top-right corner by setting top-left to (old
            // left, finger y) and bottom-right to (finger x, old bottom). For furniture this
            // handle rotates instead, and the size checks are skipped.
            topRight -> {
                if (
                    (originalArea !is MapAreaObject.Furniture) &&
                    (
                            bottomLeft.x > screenPoint.x
                                    || bottomLeft.distanceToX(screenPoint) < minSize
                                    || bottomLeft.y < screenPoint.y
                                    || bottomLeft.distanceToY(screenPoint) < minSize
                            )
                ) return null
                val t = invertMatrix.map(
                    Offset(
                        x = topLeft.x, // to keep rectangle vertical line not changed
                        y = screenPoint.y,
                    )
                )

                val b = invertMatrix.map(
                    Offset(
                        x = screenPoint.x,
                        y = bottomRight.y // to keep rectangle horizontal line not changed
                    )
                )

                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(topLeft = t, bottomRight = b)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(topLeft = t, bottomRight = b)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(topLeft = t, bottomRight = b)
                    }

                    is MapAreaObject.Furniture -> {
                        // Rotates furniture about its screen center. All four corners turn by the
                        // difference between the calculateAngleTo angles of newTr and of the
                        // centre-right handle, and newTr's angle is stored as the new furniture
                        // angle.
                        val c: Offset = matrix.map(originalArea.center)
                        val ang0 = topRight.calculateAngleTo(c)
                        val newTr: Offset = (bottomRight.rotateDegrees(c, screenPoint.calculateAngleTo(c) - ang0) + screenPoint) * 2f
                        val centerRightAngle: Float = centerRight.calculateAngleTo(c)
                        val ang: Float = newTr.calculateAngleTo(c)
                        val additionalAngle: Float = ang - centerRightAngle
                        originalArea.copy(
                            topLeft = invertMatrix.map(topLeft.rotateDegrees(c, additionalAngle)),
                            topRight = invertMatrix.map(topRight.rotateDegrees(c, additionalAngle)),
                            bottomRight = invertMatrix.map(bottomRight.rotateDegrees(c, additionalAngle)),
                            bottomLeft = invertMatrix.map(bottomLeft.rotateDegrees(c, additionalAngle)),
                            angle = ang.toInt()
                        )
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null

                val newTopRight = when (new) {
                    is MapAreaObject.Room, is MapAreaObject.TargetArea, is MapAreaObject.ForbiddenArea -> {
                        val rect = Rect(matrix.map(new.topLeft), matrix.map(new.bottomRight))
                        rect.topRight
                    }

                    else -> matrix.map(new.topRight)
                }
                newTopRight to new
            }

            // Right edge: x follows the finger while y stays at the old bottom.
            centerRight -> {
                if (
                    topLeft.x > screenPoint.x ||
                    topLeft.distanceToX(screenPoint) < minSize
                ) return null
                val convertedPoint = reverseTransformPoint(
                    Offset(
                        x = screenPoint.x,
                        y = bottomRight.y, // to keep rectangle horizontal line not changed
                    )
                ) ?: return null

                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(bottomRight = convertedPoint)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(bottomRight = convertedPoint)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(bottomRight = convertedPoint)
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.Furniture,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null

                val newCenterRight = when (new) {
                    is MapAreaObject.Room, is MapAreaObject.TargetArea, is MapAreaObject.ForbiddenArea -> {
                        val rect = Rect(matrix.map(new.topLeft), matrix.map(new.bottomRight))
                        rect.centerRight
                    }

                    else -> matrix.map(new.centerRight)
                }
                newCenterRight to new
            }

            // Rooms and zones need at least twice minSize from the top-left on both axes here.
            // Furniture skips this check and runs its own in the furniture frame.
            bottomRight -> {
                if (
                    (originalArea !is MapAreaObject.Furniture) &&
                    (
                            topLeft.x > screenPoint.x
                                    || topLeft.distanceToX(screenPoint) < minSize * 2
                                    || topLeft.y > screenPoint.y
                                    || topLeft.distanceToY(screenPoint) < minSize * 2
                            )
                ) return null
                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(bottomRight = mapPoint)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(bottomRight = mapPoint)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(bottomRight = mapPoint)
                    }

                    is MapAreaObject.Furniture -> {
                        // Furniture resize keeps the top-left corner and the angle. In the
                        // furniture's own axes, the finger must stay on the same side of the
                        // center as the old bottom-right, and at least minSize from the center on
                        // both axes. Example: with the old corner at local (40, 30), a finger at
                        // (-5, 30) flips x and is refused; with minSize 10, a finger at (8, 30) is
                        // too small.
                        val c = matrix.map(originalArea.center)

                        // Convert touch points to the local coordinate system of the furniture
                        val localBr = bottomRight.toLocalCoordinates(c, originalArea.angle.toFloat())
                        val screenPointLocal = screenPoint.toLocalCoordinates(c, originalArea.angle.toFloat())

                        val isXInverted = sign(screenPointLocal.x) != sign(localBr.x)
                        val isYnverted = sign(screenPointLocal.y) != sign(localBr.y)
                        val mirrored = isXInverted || isYnverted
                        val tooSmall = !(abs(screenPointLocal.x) >= minSize && abs(screenPointLocal.y) >= minSize)
                        if (mirrored || tooSmall) return null

                        // Pivot for rotating the corners into the unrotated frame
                        val symmetricalPointBr = c + (screenPoint - bottomRight) * 2.0f

                        // Rotate top left and the touch point into the unrotated frame
                        val rotatedTl = topLeft.rotateDegrees(symmetricalPointBr, -originalArea.angle.toFloat())
                        // The new top-right and bottom-left are the remaining corners of the
                        // axis-aligned rectangle spanned by the old top-left and the finger. Both
                        // are first turned by minus the angle about the pivot, then the new
                        // corners are turned back.
                        val localTl = screenPoint.rotateDegrees(symmetricalPointBr, -originalArea.angle.toFloat())
                        val localTr = Offset(localTl.x, rotatedTl.y)
                        val localBl = Offset(rotatedTl.x, localTl.y)
                        val newTr = localTr.rotateDegrees(symmetricalPointBr, originalArea.angle.toFloat())
                        val newBl = localBl.rotateDegrees(symmetricalPointBr, originalArea.angle.toFloat())

                        // Convert the new points back to map coordinates
                        originalArea.copy(
                            topRight = invertMatrix.map(newTr),
                            bottomRight = mapPoint,
                            bottomLeft = invertMatrix.map(newBl)
                        )
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null

                // The new handle is the new bottom-right mapped to screen, which is where the
                // finger is.
                val newBottomRight = matrix.map(new.bottomRight)
                newBottomRight to new
            }

            // Bottom edge: y follows the finger while x stays at the old bottom-right; the size
            // check is measured from the top-right.
            bottomCenter -> {
                if (topRight.y > screenPoint.y || topRight.distanceToY(screenPoint) < minSize) return null
                val convertedPoint = reverseTransformPoint(
                    Offset(
                        x = bottomRight.x, // to keep rectangle vertical line not changed
                        y = screenPoint.y
                    )
                ) ?: return null

                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(bottomRight = convertedPoint)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(bottomRight = convertedPoint)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(bottomRight = convertedPoint)
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.Furniture,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null

                val newBottomCenter = when (new) {
                    is MapAreaObject.Room, is MapAreaObject.TargetArea, is MapAreaObject.ForbiddenArea -> {
                        val rect = Rect(matrix.map(new.topLeft), matrix.map(new.bottomRight))
                        rect.bottomCenter
                    }

                    else -> matrix.map(new.bottomCenter)
                }
                newBottomCenter to new
            }

            // For rooms and zones, this corner sets bottom-right to (old right, finger y) and
            // top-left to (finger x, old top). For furniture this handle moves the whole item by
            // the finger delta instead.
            bottomLeft -> {
                if (
                    (originalArea !is MapAreaObject.Furniture) &&
                    (
                            topRight.x < screenPoint.x
                                    || topRight.distanceToX(screenPoint) < minSize
                                    || topRight.y > screenPoint.y
                                    || topRight.distanceToY(screenPoint) < minSize
                            )
                ) return null
                val t: Offset = invertMatrix.map(
                    Offset(
                        x = bottomRight.x, // to keep rectangle vertical line not changed
                        y = screenPoint.y
                    )
                )

                val b: Offset = invertMatrix.map(
                    Offset(
                        x = screenPoint.x,
                        y = topLeft.y // to keep rectangle horizontal line not changed
                    )
                )

                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(topLeft = b, bottomRight = t)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(topLeft = b, bottomRight = t)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(topLeft = b, bottomRight = t)
                    }

                    is MapAreaObject.Furniture -> Offset(
                        x = screenPoint.x - touchPoint.x,
                        y = screenPoint.y - touchPoint.y
                    ).let {

                        // Each corner moves by the same screen delta and is mapped back to map
                        // space; a null conversion cancels the edit.
                        val tl: Offset = topLeft + it
                        val tr: Offset = topRight + it
                        val br: Offset = bottomRight + it
                        val bl: Offset = bottomLeft + it
                        // map the moved corners back to map coordinates
                        originalArea.copy(
                            topLeft = reverseTransformPoint(tl) ?: return null,
                            topRight = reverseTransformPoint(tr) ?: return null,
                            bottomRight = reverseTransformPoint(br) ?: return null,
                            bottomLeft = reverseTransformPoint(bl) ?: return null
                        )
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null

                val newBottomLeft = when (new) {
                    is MapAreaObject.Room, is MapAreaObject.TargetArea, is MapAreaObject.ForbiddenArea -> {
                        val rect = Rect(matrix.map(new.topLeft), matrix.map(new.bottomRight))
                        rect.bottomLeft
                    }

                    else -> matrix.map(new.bottomLeft)
                }
                newBottomLeft to new
            }

            // Left edge: x follows the finger while y stays at the old top-left.
            centerLeft -> {
                if (
                    topRight.x < screenPoint.x ||
                    topRight.distanceToX(screenPoint) < minSize
                ) return null
                val convertedPoint = reverseTransformPoint(
                    Offset(
                        x = screenPoint.x,
                        y = topLeft.y, // to keep rectangle horizontal line not changed
                    )
                ) ?: return null

                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(topLeft = convertedPoint)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(topLeft = convertedPoint)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(topLeft = convertedPoint)
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.Furniture,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null

                val newCenterLeft = when (new) {
                    is MapAreaObject.Room, is MapAreaObject.TargetArea, is MapAreaObject.ForbiddenArea -> {
                        val rect = Rect(matrix.map(new.topLeft), matrix.map(new.bottomRight))
                        rect.centerLeft
                    }

                    else -> matrix.map(new.centerLeft)
                }
                newCenterLeft to new
            }

            else -> {
                // No handle is held, so the tap point inside the area is being dragged and the
                // whole area shifts by the finger delta. Every moved corner must stay in bounds,
                // so an area cannot be pushed partly off the map.
                val dX: Float = screenPoint.x - touchPoint.x
                val dY: Float = screenPoint.y - touchPoint.y
                val delta = Offset(dX, dY)
                val nextTopLeft = topLeft + delta
                if (mapDrawParams.isTouchOutOfBounds(nextTopLeft, scale, offset)) return null
                val nextTopRight = topRight + delta
                if (mapDrawParams.isTouchOutOfBounds(nextTopRight, scale, offset)) return null
                val nextBottomRight = bottomRight + delta
                if (mapDrawParams.isTouchOutOfBounds(nextBottomRight, scale, offset)) return null
                val nextBottomLeft = bottomLeft + delta
                if (mapDrawParams.isTouchOutOfBounds(nextBottomLeft, scale, offset)) return null
                // map the moved corners back to map coordinates
                val nt = reverseTransformPoint(nextTopLeft) ?: return null
                val nr = reverseTransformPoint(nextTopRight) ?: return null
                val nb = reverseTransformPoint(nextBottomRight) ?: return null
                val nl = reverseTransformPoint(nextBottomLeft) ?: return null
                val new = when (originalArea) {
                    is MapAreaObject.Room -> {
                        originalArea.copy(topLeft = nt, bottomRight = nb)
                    }

                    is MapAreaObject.TargetArea -> {
                        originalArea.copy(topLeft = nt, bottomRight = nb)
                    }

                    is MapAreaObject.ForbiddenArea -> {
                        originalArea.copy(topLeft = nt, bottomRight = nb)
                    }

                    is MapAreaObject.Furniture -> {
                        originalArea.copy(topLeft = nt,
                            topRight = nr,
                            bottomRight = nb,
                            bottomLeft = nl)
                    }

                    is MapAreaObject.VirtualWall,
                    is MapAreaObject.RecognizedObject,
                    is MapAreaObject.SplitWall,
                    is MapAreaObject.McuFurniture -> null
                } ?: return null
                // The finger itself becomes the held point, so the next delta is measured from it.
                screenPoint to new
            }
        }
    }


    /**
     * Converts screen to map coordinates at the current zoom and pan; null without draw params.
     */
    private fun reverseTransformPoint(point: Offset): Offset? {
        val drawParams = _drawParams.value ?: return null
        // Create inverse transformation matrix
        val matrix = drawParams.getInvertMatrix(drawParams.getTransformMatrix(_scale.value, _offset.value))

        // Apply inverse transformation to screen point
        return matrix.map(point)
    }

    /**
     * Converts map to screen coordinates at the current zoom and pan; null without draw params.
     */
    private fun transformPoint(point: Offset): Offset? {
        val matrix = (_drawParams.value
            ?: return null).getTransformMatrix(_scale.value, _offset.value)

        return matrix.map(point)
    }

    /**
     * Runs the saved-objects check on IO, replacing null lists with empty ones. selectedMapId is
     * passed to checkSavedObjectsDialog before selectedLocation.
     */
    fun showSavedObjectsIfCan(
        isShowSavedObjectsEnabled: Boolean,
        selectedLocation: LocationData?,
        selectedMapId: Long?,
        pendingMarkers: List<MapAreaObject.VirtualWall>?,
        pendingForbiddenZones: List<MapAreaObject.ForbiddenArea>?,
        pendingTargetZones: List<MapAreaObject.Furniture>?,
        pendingRooms: List<MapAreaObject.Room>?,
    ): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            checkSavedObjectsDialog(
                isShowSavedObjectsEnabled,
                selectedMapId,
                selectedLocation,
                pendingMarkers.orEmpty(),
                pendingForbiddenZones.orEmpty(),
                pendingTargetZones.orEmpty(),
                pendingRooms.orEmpty(),
            )
        }
    }

    /**
     * Maps a point to screen space with transform and shifts it by -pivot - shift. It then scales
     * the result, turns it about the origin by angle, adds pivot back and maps it with
     * reverseTransform. Example: screen point (110, 50), pivot (100, 50), no shift and scale 2
     * give (20, 0) before turning, so the point ends up 20 from the pivot instead of 10.
     */
    internal fun transformSavedObjectPoint(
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
     * A tap outside every valid target zone resets them through TargetAreasReset. A tap inside
     * selects that zone and stores it in dragPoint without a held handle, ready for
     * handleTargetZoneDragStarted.
     */
    private fun selectTargetZone(tapOffset: Offset) {
        val zones = _targetAreas.value

        val selectedZone = getAreaByTap(tapOffset, zones) as? MapAreaObject.TargetArea
        if (selectedZone == null) {
            viewModelScope.launch {
                TargetAreasReset(zones, this@MapViewModel).reset()
            }
            return
        }

        // first stays Unspecified until a drag start grabs a handle, and the stored copy is
        // already marked selected.
        dragPoint = Pair(
            Offset.Unspecified,
            // first = drag start point (not known yet), second = selected target zone
            selectedZone.copy(isSelected = true)
        )
        viewModelScope.launch {
            TargetAreaSelector(zones, this@MapViewModel, selectedZone).select()
        }
    }

    /**
     * Sends the given contour points through CleanerContourSender on IO.
     */
    internal fun sendContour(originPoints: List<MapPoint>): Job {
        return viewModelScope.launch(Dispatchers.IO) { CleanerContourSender(this@MapViewModel, originPoints, 1).run() }
    }

    /**
     * Same flow as selectTargetZone, for static rooms.
     */
    private fun selectRoom(tapOffset: Offset) {
        val rooms = _staticRooms.value

        val selectedRoom = getAreaByTap(tapOffset, rooms) as? MapAreaObject.Room
        if (selectedRoom == null) {
            viewModelScope.launch {
                StaticRoomsReset(rooms, this@MapViewModel).reset()
            }
            return
        }

        dragPoint = Pair(
            Offset.Unspecified,
            // first = drag start point (not known yet), second = selected room
            selectedRoom.copy(isSelected = true)
        )
        viewModelScope.launch {
            StaticRoomSelector(rooms, this@MapViewModel, selectedRoom).select()
        }
    }

    /**
     * Tapping a picked room unpicks it, and unpicking the first promotes the second. A new room
     * becomes first if none is picked. It becomes second only if it neighbours the first;
     * otherwise InvalidMergeTry is emitted. With two rooms picked, taps on other rooms are
     * ignored. Example: first A with neighbours B and C; tapping D emits the error, tapping B
     * picks it, then tapping A leaves B as first.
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

            viewModelScope.launch {
                emitInvalidMergeTry()
            }
        }
    }

    /**
     * Toggles the split pick. Tapping the picked room clears it, and tapping a room when none is
     * picked picks it. While one room is picked, other rooms are ignored.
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

    /**
     * Same flow as selectTargetZone, for forbidden zones.
     */
    private fun selectForbiddenZone(tapOffset: Offset) {
        val zones = _forbiddenZones.value

        val selectedZone = getAreaByTap(tapOffset, zones) as? MapAreaObject.ForbiddenArea
        if (selectedZone == null) {
            viewModelScope.launch {
                ForbiddenZonesReset(zones, this@MapViewModel).reset()
            }
            return
        }

        dragPoint = Pair(
            Offset.Unspecified,
            // first = drag start point (not known yet), second = selected forbidden zone
            selectedZone.copy(isSelected = true)
        )
        viewModelScope.launch {
            ForbiddenZoneSelector(zones, this@MapViewModel, selectedZone).select()
        }
    }

    /**
     * Cancels any load, then schedules block(mapId, false) once after 5 seconds. The block runs on
     * the Timer's own thread rather than in viewModelScope, and only the latest timer is kept.
     */
    internal fun schedulePreviewTimer(
        mapId: Long,
        block: (Long, Boolean) -> Unit
    ) {
        cancelLoadMapJob()

        val timerTask = object : TimerTask() {
            override fun run() {
                // The retry shows no error messages.
                block(mapId, false)
            }
        }
        previewTimerTask = timerTask

        previewTimer = Timer().apply { schedule(timerTask, 5_000L) }
    }

    /**
     * Cancels the pending task and the timer itself, and purges cancelled tasks; with no timer it
     * does nothing.
     */
    private fun stopPreviewTimer() {
        previewTimerTask?.cancel()
        previewTimerTask = null

        previewTimer?.cancel()
        previewTimer?.purge()
        previewTimer = null
    }

    /**
     * Puts a fresh empty wall into the first slot that holds no valid wall and deselects the
     * others. Nothing happens when every slot is used or mapConfig is missing.
     */
    fun actionAddWall() {
        viewModelScope.launch {
            val walls = getCurrentVirtualWalls() ?: return@launch
            val freeWall = walls.firstOrNull { !it.isValid } ?: return@launch
            val newWall = MapAreaObject.VirtualWall.empty(freeWall.index)

            _virtualWalls.value = walls.map { if (it.index == newWall.index) newWall else it.copy(isSelected = false) }
        }
    }

    fun actionAddTargetZone() {
        viewModelScope.launch { AddTargetAreaAction(this@MapViewModel)() }
    }

    fun actionAddForbiddenZone(zoneType: ForbiddenZoneType) {
        viewModelScope.launch {
            AddForbiddenZoneAction(this@MapViewModel, zoneType)()
        }
    }

    fun actionAddStaticRoom(
        roomName: String,
        color: MapObjectsTheme,
        program: ByteArray,
    ) {
        viewModelScope.launch {
            AddRoomAction(this@MapViewModel, roomName, color, program)()
        }
    }

    /**
     * Adds the drag delta to the running finger position and passes the absolute position to the
     * current mode's handler; other modes ignore drags.
     */
    fun actionDrag(offset: Offset) {
        dragPosition = dragPosition + offset

        when (_uiState.value) {
            MapUiState.RoomsEditor -> handleRoomDrag(dragPosition)
            MapUiState.RouteControls -> return
            MapUiState.TargetZoneControls -> handleTargetZoneDrag(dragPosition)
            MapUiState.WallsEditor -> handleWallDrag(dragPosition)
            MapUiState.ForbiddenZonesEditor -> handleForbiddenZoneDrag(dragPosition)
            MapUiState.SplitWallsEditor -> handleSplitWallDrag(dragPosition)
            MapUiState.FurnitureEditor -> handleFurnitureDrag(dragPosition)
            else -> return
        }
    }

    /**
     * Area editors release the handle but keep the selection, while the wall and split wall
     * editors clear dragPoint.
     */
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
     * Deletions are delegated to the action helpers, each in its own coroutine.
     */
    fun actionDeleteRoom(room: MapAreaObject.Room) {
        viewModelScope.launch { resetRoom(this@MapViewModel, room) }
    }

    fun actionDeleteWall(wall: MapAreaObject.VirtualWall) {
        viewModelScope.launch { resetVirtualWall(this@MapViewModel, wall) }
    }

    fun actionDeleteTargetZone(area: MapAreaObject.TargetArea) {
        viewModelScope.launch { removeTargetArea(this@MapViewModel, area) }
    }

    fun actionDeleteForbiddenZone(area: MapAreaObject.ForbiddenArea) {
        viewModelScope.launch { ForbiddenZoneUpdateAction(this@MapViewModel, area)() }
    }

    /**
     * Restores saved objects onto the current map. Each saved point is turned around the map
     * center by the saved plus the current map angle. The bounds of all turned points are then
     * taken. Everything is shifted so the middle of those bounds lands on the map point under the
     * screen center. Lists are padded to the configured slot counts, and the saved-objects editor
     * opens with the view reset.
     */
    fun actionAgreeRepairObjects() {
        val config = mapConfig.value ?: return
        val drawParams = _drawParams.value ?: return
        val saved = mapSavedObjectsConfig.getSavedObjects(userDeviceItem.value?.userDevice?.mac)!!

        // Center of the map, used as the pivot when transforming saved points.
        val mapCenterPoint = Offset(drawParams.dxMapCenter, drawParams.dyMapCenter)
        // Screen center mapped to map space at the current zoom and pan.
        val centerPoint = reverseTransformPoint(Offset(drawParams.centerX, drawParams.centerY)) ?: return

        // Bounds start inverted. With no saved objects they stay that way, and the shift is then
        // taken from Offset.Zero.
        var minX = Float.MAX_VALUE
        var minY = Float.MAX_VALUE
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
            // Standard rotation: at a total of 90 degrees, a point 10 right of the center (cx, cy)
            // goes to (cx, cy + 10).
            val radians = Math.toRadians((saved.mapAngle + drawParams.angle).toDouble())
            val dx = point.x - mapCenterPoint.x
            val dy = point.y - mapCenterPoint.y
            return Offset(
                x = (mapCenterPoint.x + dx * cos(radians) - dy * sin(radians)).toFloat(),
                y = (mapCenterPoint.y + dx * sin(radians) + dy * cos(radians)).toFloat(),
            )
        }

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

        // Furniture also turns its stored angle by the same total and keeps all four corners.
        val furnitures = saved.furnitures.map { furniture ->
            val topLeft = transformPointForBounds(furniture.topLeft)
            val topRight = transformPointForBounds(furniture.topRight)
            val bottomRight = transformPointForBounds(furniture.bottomRight)
            val bottomLeft = transformPointForBounds(furniture.bottomLeft)
            updateBounds(topLeft)
            updateBounds(topRight)
            updateBounds(bottomRight)
            updateBounds(bottomLeft)
            furniture.copy(
                topLeft = topLeft,
                topRight = topRight,
                bottomRight = bottomRight,
                bottomLeft = bottomLeft,
                angle = (furniture.angle + saved.mapAngle + drawParams.angle).toInt(),
            )
        }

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

        // Example: a bounds middle of (50, 50) with the screen center at (80, 60) shifts every
        // object by (30, 10).
        val offsetToCenter = centerPoint - middleOfBounds

        // Saved objects fill the first slots and empty ones follow up to the configured count.
        // With 5 rooms configured and 2 saved, empty rooms 2, 3 and 4 are added.
        _staticRooms.value = buildList {
            addAll(staticRooms.map { it.copy(topLeft = it.topLeft + offsetToCenter, bottomRight = it.bottomRight + offsetToCenter) })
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

        // Furniture has no configured count, so no empty entries are added.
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

    fun actionCancelRepairObjects() = viewModelScope.launch(Dispatchers.IO) {
        CancelRepairObjectsAction(this@MapViewModel)()
    }

    fun actionApplySavedObjects() = viewModelScope.launch(Dispatchers.IO) {
        ApplySavedObjectsAction(this@MapViewModel)()
    }

    /**
     * Goes back one level from the current mode, and does nothing without mapConfig. From the
     * editor menu it goes to the main menu only if routes or target areas are configured, matching
     * actionOpenMainMenu.
     */
    fun actionCancel() {
        val config = mapConfig.value ?: return

        when (_uiState.value) {
            MapUiState.MapView -> {}

            MapUiState.MainMenu -> {
                _uiState.value = MapUiState.MapView
            }

            MapUiState.EditorMenu -> {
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

    /**
     * Runs MapCommandAction for the map on IO.
     */
    fun actionDeleteMap(mapId: Long) =
        viewModelScope.launch(Dispatchers.IO) { MapCommandAction(mapId, this@MapViewModel, 0)() }


    sealed class Events {
        data class ImageDropped(val bitmap: Bitmap) : Events()
    }

    private lateinit var disconnectedEvent: Bitmap

    // Thread-safe commands
    private val eventsChannel = Channel<Events>(Channel.BUFFERED)
    /**
     * Updates a static room's name, color and program through HighlightRoomAction.
     */
    fun actionUpdateStaticRoom(roomId: Int, roomName: String, color: MapObjectsTheme, program: ByteArray) {
        viewModelScope.launch {
            HighlightRoomAction(this@MapViewModel, roomId, roomName, color, program)()
        }
    }

    /**
     * Updates a dynamic room only in local state. The user device map gets the new name and color,
     * with a zero-coordinate entry added if the id is new. The current location gets the new
     * program, values and floor type. Nothing is sent to the device here; saving in the rooms
     * editor calls actionApplyDynamicRooms.
     */
    fun actionUpdateDynamicRoom(
        roomId: Int,
        roomName: String,
        floorType: FloorType,
        color: MapObjectsTheme,
        program: ByteArray,
        values: Map<DeviceFeature, Double>
    ) {
        val key = roomId.toLong()
        val rooms = _currentUserDeviceMap.value?.rooms?.toMutableMap() ?: LinkedHashMap()
        val updatedRooms: Map<Long, UserDeviceRoom> = if (!rooms.containsKey(key)) {
            rooms[key] = UserDeviceRoom(
                roomName,
                Pair<Short, Short>(0, 0),
                Pair<Short, Short>(0, 0),
                color.toNumber()
            )
            rooms
        } else {
            rooms.mapValues { (id, room) ->
                if (id == key) room.copy(name = roomName, color = color.toNumber()) else room
            }
        }
        // With no map yet, a new UserDeviceMap is made with an empty name and the current rooms
        // type.
        _currentUserDeviceMap.update {
            it?.copy(rooms = updatedRooms)
                ?: UserDeviceMap("", cleanerRoomsType, emptyMap()).copy(rooms = updatedRooms)
        }
        _currentLocation.update { location ->
            location?.copy(
                listLocationRooms = location.listLocationRooms.map { room ->
                    if (room.roomId == roomId) {
                        room.copy(
                            deviceInstruction = DeviceInstruction(program = program, values = values),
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
            highlightForbiddenZone(this@MapViewModel, forbiddenZoneId, zoneType)
        }
    }

    // 0. Interaction calls
    // 0.0 DragStart
    fun actionDragStart(dragPosition: Offset) {
        // Starts a drag in the modes that support one and records the start as dragPosition; other
        // modes return before recording it.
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
        this.dragPosition = dragPosition
    }

    // 0.1 DropContour
    fun actionDropContour(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // An empty contour is sent as the drop command.
            mapInit(0, this@MapViewModel)
        }
    }

    // 0.2 LongTap
    fun actionLongTap(dragPosition: Offset) {
        // Long taps open menus; in the rooms editor the target depends on isDynamicRooms.
        when(_uiState.value) {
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
        // Taps select objects or add route points. In the walls and split wall editors, a tap
        // grabs a wall end just as a drag start does.
        when(_uiState.value) {
            MapUiState.RoomsEditor -> selectRoom(longTap)
            MapUiState.RouteControls -> addRoutePoint(longTap)
            MapUiState.TargetZoneControls -> selectTargetZone(longTap)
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
        // Applies the current editor's edits, each through a job on IO, except the split room
        // pick, which only moves on to the split wall editor.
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
        // Opens the main menu only when routes or target areas exist; otherwise it goes straight
        // to the editor menu.
        val config = mapConfig.value ?: return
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
            // Opens the route controls with an empty route.
            sendRoutePoints(this@MapViewModel)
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
        // Rotation is allowed only while no valid target zone, wall, forbidden zone or static room
        // exists. Otherwise NotAllowedToRotateWithObjectsError is emitted and the mode stays.
        val hasValidTargetAreas = _targetAreas.value.any { it.isValid }
        val hasValidWalls = _virtualWalls.value.any { it.isValid }
        val hasValidForbiddenZones = _forbiddenZones.value.any { it.isValid }
        val hasValidStaticRooms = _staticRooms.value.any { it.isValid }

        if (hasValidTargetAreas || hasValidWalls || hasValidForbiddenZones || hasValidStaticRooms) {
            viewModelScope.launch(Dispatchers.IO) {
                _eventsFlow.emit(Event.NotAllowedToRotateWithObjectsError)
            }
        } else {
            _uiState.value = MapUiState.RotationEditor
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

    /**
     * Loads categories if needed before showing the picker.
     */
    fun actionOpenFurniturePicker() {
        loadCategoriesIfNeeded()
        _uiState.value = MapUiState.FurniturePicker
    }

    fun cancelFurnitureEditor() {
        _uiState.value = MapUiState.EditorMenu
    }

    /**
     * Closing the picker returns to the furniture editor and clears the open category.
     */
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
        _isObjectsChecked.value = !_isObjectsChecked.value
    }

    fun actionSaveLocation(
        mapConfigId: Long,
        mapName: String,
    ): Job {
        // Runs saveMapLocation on IO with the given config id and name.
        return viewModelScope.launch(Dispatchers.IO) {
            saveMapLocation(this@MapViewModel, mapConfigId, mapName)
        }
    }

    // 1.1.1 Updating map calls
    fun actionSetCurrentMap(mapId: Long): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            MapCommandAction(mapId, this@MapViewModel, 1)()
            // The current map id changes only after the command is handed over. If it throws,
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
            cancelSelectedMap()
            return
        }

        // Case C: select a new item
        _selectedMapPreview.value = null
        _selectedMapId.value = mapId
        // The id must be stored before loadPreview runs, because loadPreview loads only the picked
        // map.
        loadPreview(mapId, true)
    }


    // Each access builds a new state flow over the stored value
    val mapCleanerIconFlow: StateFlow<MapCleanerIcon>
        get() = dataStore.mapCleanerIcon.valueFlow.flowOn(Dispatchers.IO).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = dataStore.mapCleanerIcon.value
        )
    val mapThemeFlow: StateFlow<MapTheme>
        get() = dataStore.mapTheme.valueFlow.flowOn(Dispatchers.IO).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = dataStore.mapTheme.value
        )

    // 从ViewModel加载或启动图像加载
    fun getOrStartImageLoadingFromViewModel(key: String, imageKey: String): StateFlow<McuFurnitureElement.ImageLoadState?> {
        // Returns the load state for key, creating it on first request. A new state starts as
        // Loading and starts an IO load of the device's alternative image for imageKey. Success
        // stores the bitmap, while any exception or missing drawable stores Error. With no image
        // URL, no job starts and the state stays Loading. Later calls with the same key get the
        // same state.
        val imageState = imageStates.getOrPut(key) {
            val newState = MutableStateFlow<McuFurnitureElement.ImageLoadState?>(McuFurnitureElement.ImageLoadState.Loading)
            // Only start a new load when no job for this key is still running
            if (!loadingJobs.containsKey(key) || loadingJobs[key]?.isActive != true) {
                val imageUrl = userDeviceItem.value?.device?.altImages?.get(imageKey)?.getImageUrl()
                imageUrl?.let {
                    loadingJobs[key] = viewModelScope.launch(Dispatchers.IO) {
                        try {
                            // Hardware bitmaps are turned off so the drawable can be converted
                            // with toBitmap and wrapped with asImageBitmap.
                            val request = ImageRequest.Builder(application).data(it).allowHardware(false).build()
                            val drawable = imageLoader.execute(request).drawable ?: error("no image")
                            // 加载成功后更新状态
                            newState.value = McuFurnitureElement.ImageLoadState.Success(drawable.toBitmap().asImageBitmap())
                        } catch (_: Exception) {
                            newState.value = McuFurnitureElement.ImageLoadState.Error
                        } finally {
                            // Removing the job in finally lets the check above start a new load
                            // for this key once this one has ended.
                            loadingJobs.remove(key)
                        }
                    }
                }
            }
            newState
        }
        return imageState.asStateFlow()
    }

    /**
     * Builds all pipelines once. Order matters: userDeviceItem and the callbacks are set before
     * anything reads them, mapConfig derives from userDeviceItem, and processedMap is assigned
     * before the laser image and icon pipelines that take it. Most state flows use
     * WhileSubscribed(5000), so their upstream stops five seconds after the last collector leaves
     * and restarts with the next one.
     */
    fun init(
        userDeviceItem : Flow<UserDeviceItem?>,
        deviceState: Flow<DeviceState>,
        sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit,
        updateUserDevice: (UserDevice) -> Unit,
    ) {
        if (isInitialized) return
        isInitialized = true
        saveServMapAngle = false
        // distinctUntilChanged drops repeated equal items before the flow is shared.
        this.userDeviceItem = userDeviceItem
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        this.sendCommands = sendCommands
        this.updateUserDevice = updateUserDevice
        mapConfig = MapConfigFlow(this.userDeviceItem)
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // Conflated and filtered to the map keys, so a slow consumer sees only the latest state
        // and changes to other keys do nothing.
        deviceStateFlow = deviceState
            .conflate()
            .distinctUntilChanged { a, b -> equalsMapDeviceState(a, b) }
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DeviceState())
        // общее значение для преобразования laserState и для LaserMapUpdateAction
        val laserStateRef = Ref.BooleanRef()
        // laserStateRef is shared. LaserStateFlow receives it, and MapStateLoader reads its
        // element through a lambda at load time, so the loader sees the current value rather than
        // one taken here.
        laserState = LaserStateFlow(
            deviceState.conflate().distinctUntilChanged { a, b -> equalsLaserState(a, b) },
            laserStateRef
        )
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // Cleaner points combine the key-filtered device state with the raw user device flow.
        cleanerPoints = CleanerPointsFlow(
            combineCleanerPointsInputs(
                deviceState.conflate().distinctUntilChanged { a, b -> equalsCleanerPointsState(a, b) },
                userDeviceItem
            ).conflate(),
            this
        )
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // These ten inputs go through combineMapStateInputs, and each combined value runs
        // MapStateLoader. conflate makes a slow load skip intermediate values and pick up only the
        // latest one next.
        combineMapStateInputs(
            mapScreenConfig,
            deviceStateFlow,
            sendRoutePoints,
            laserState,
            _uiState,
            this.userDeviceItem,
            cleanerPoints,
            _selectedMapPreview,
            _selectedMapId,
            _currentMapServer
        )
            .conflate()
            .onEach { MapStateLoader(this, { laserStateRef.element }, it).load() }
            .launchIn(viewModelScope)
        // The processed map is recomputed when objects or the base change, or when draw params
        // change in a way equalsLaserImageParams notices.
        processedMap = ProcessedMapFlow(combineProcessedMapInputs(
            _drawParams.distinctUntilChanged { a, b -> equalsLaserImageParams(a, b) },
            _furnitures,
            _virtualWalls,
            _forbiddenZones,
            _staticRooms,
            _mapBaseData,
            _targetAreas,
            _recognizedObjects
        ).conflate(), this)
            .map { it as MapProcessing.ProcessedMap? }
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // The laser image also depends on the mode, the split and merge picks, the theme and the
        // room colors, so picking a room redraws it.
        laserImage = LaserImageFlow(combineLaserImageInputs(
            processedMap,
            _uiState,
            _selectedRoomForSplit,
            _firstSelectedRoomForMerge,
            _secondSelectedRoomForMerge,
            mapThemeFlow,
            _currentUserDeviceMap
        ).conflate(), this)
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // Icon generation 0 runs for each non-null draw-params change that equalsCleanerIconParams
        // notices.
        _drawParams.distinctUntilChanged { a, b -> equalsCleanerIconParams(a, b) }
            .onEach { if (it != null) GenerateMapIconsAction(this, 0, it)() }
            .launchIn(viewModelScope)
        // Icon generation 1 runs on changes in docking, the base, the processed map, and the draw
        // params as seen by equalsMapImageParams.
        MapIconsInputsFlow(arrayOf(
            _isDocked,
            _drawParams.distinctUntilChanged { a, b -> equalsMapImageParams(a, b) },
            _mapBaseData,
            processedMap
        ))
            .conflate()
            .onEach { GenerateMapIconsAction(this, 1, it)() }
            .launchIn(viewModelScope)
        // Each object layer below combines draw params, filtered by equalsObstaclesParams, with
        // its own object list.
        virtualWallsImage = VirtualWallsElementFlow(
            VirtualWallsInputsFlow(arrayOf(_drawParams.distinctUntilChanged { a, b -> equalsObstaclesParams(a, b) }, _virtualWalls))
                .conflate()
        )
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // Unlike the other layers, the split wall image starts eagerly and keeps running for the
        // life of viewModelScope.
        splitWallImage = SplitWallsElementFlow(
            SplitWallInputsFlow(arrayOf(_drawParams.distinctUntilChanged { a, b -> equalsObstaclesParams(a, b) }, _splitWall))
                .conflate()
        )
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
        // A recognized-objects element exists only while draw params exist, and equal results are
        // dropped.
        recognizedObjectsImage = _drawParams.distinctUntilChanged { a, b -> equalsObstaclesParams(a, b) }
            .combine(_recognizedObjects) { params, objects ->
                params?.let { RecognizedObjectsElement(objects, it) }
            }
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        targetAreasImage = TargetAreasElementFlow(
            TargetAreasInputsFlow(arrayOf(_drawParams.distinctUntilChanged { a, b -> equalsObstaclesParams(a, b) }, _targetAreas))
                .distinctUntilChanged()
                .conflate()
        )
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        forbiddenAreasImage = ForbiddenAreasElementFlow(
            ForbiddenAreasInputsFlow(arrayOf(_drawParams.distinctUntilChanged { a, b -> equalsObstaclesParams(a, b) }, _forbiddenZones))
                .conflate()
        )
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // Whenever the furniture part of the device state changes, the uuids of the listed
        // MapFurniture items are requested from the repository.
        MapFurnitureFlow(deviceStateFlow.distinctUntilChanged { a, b -> equalsFurnitureState(a, b) })
            .onEach { list -> loadFurnituresByIds(list.orEmpty().filterIsInstance<MapFurniture>().map { it.uuid }) }
            .launchIn(viewModelScope)
        furnitureImage = FurnitureElementsFlow(
            combineFurnitureImageInputs(
                _drawParams.distinctUntilChanged { a, b -> equalsObstaclesParams(a, b) },
                _furnitures,
                cachedFurnitures
            ),
            this
        )
            .flowOn(Dispatchers.IO)
            .stateIn<Any?>(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList<Any>())
        mcuFurnitureImage = McuFurnitureElementFlow(
            combineMcuFurnitureImageInputs(
                _drawParams.distinctUntilChanged { a, b -> equalsObstaclesParams(a, b) },
                _mcuFurnitures,
                _furnitures,
                _redrawMcuFurnitureTrigger
            ),
            this
        )
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        staticRoomsImage = StaticRoomsElementFlow(
            combineStaticRoomsImageInputs(
                _drawParams.distinctUntilChanged { a, b -> equalsObstaclesParams(a, b) },
                _staticRooms,
                mapThemeFlow
            ).conflate(),
            this
        )
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        dynamicRoomsNames = DynamicRoomsElementFlow(
            combine(
                _drawParams.distinctUntilChanged { a, b -> equalsObstaclesParams(a, b) },
                _processedDynamicRooms,
                _currentLocation,
                _currentUserDeviceMap
            ) { params, rooms, location, map -> arrayOf<Any?>(params, rooms, location, map) }.conflate(),
            this
        )
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // Any change among these twelve inputs runs the saved-objects check again, but only while
        // the mode is MapView.
        arrayOf(
            _isDocked,
            _currentLocation,
            _currentMapId,
            _virtualWalls,
            _forbiddenZones,
            _staticRooms,
            _furnitures,
            _uiState,
            _selectedMapId,
            _savedMapIds,
            _drawParams.distinctUntilChanged { a, b -> equalsMapImageParams(a, b) },
            _isObjectsChecked
        )
            .let { combine(*it) { values -> values } }
            .conflate()
            .onEach {
                // Saved objects are offered only on the plain map view.
                if (_uiState.value == MapUiState.MapView) showSavedObjectsIfCan(
                    mapConfig.value?.usesLocationData == true, _currentLocation.value, _currentMapId.value,
                    _virtualWalls.value, _forbiddenZones.value, _furnitures.value, _staticRooms.value
                )
            }
            .launchIn(viewModelScope)
    }


    /**
     * Loads the current laser map unless a load is running or the same map id is already loading.
     * Without force, it also skips when a load is in progress or the laser map is unsupported.
     * Location-based maps need a current map id; other configs use id 0.
     */
    fun loadCurrentLaserMap(clearAll: Boolean, force: Boolean) {
        if (loadMapJob?.isCompleted == false) return
        if (!force && (_isProgress.value || !_isLaserMapSupported.value)) return
        val userDeviceItemValue = userDeviceItem.value ?: return
        val device = userDeviceItemValue.device
        // Example: usesLocationData true with current map 7 loads map 7; true with no current id
        // returns; false or no config uses 0.
        val mapId = mapConfig.value?.usesLocationData?.takeIf { it }
            ?.let { _currentMapId.value ?: return }
            ?: 0L
        // Repeats for the id being loaded are skipped until cancelLoadMapJob clears loadingMapId.
        if (loadingMapId == mapId) return
        val serialId = userDeviceItemValue.userDevice.token.toHexString
        loadingMapId = mapId
        val coroutineScope = viewModelScope
        loadMapJob = coroutineScope.launch(Dispatchers.IO) {
            loadMapPreviewJob(device, serialId, mapId, force, clearAll)
        }
    }
    /**
     * The preview Timer runs on its own thread outside viewModelScope, so it is stopped here.
     */
    override fun onCleared() { stopPreviewTimer(); super.onCleared() }


    /**
     * Adds the picked model, closes the category and requests the model's uuid from the
     * repository.
     */
    fun pickFurniture(furniture: Furniture) {
        actionAddFurnitureModel(furniture)
        unselectCategory()
        furniture.model?.uuid?.let { loadFurnituresByIds(listOf(it)) }
    }
    /**
     * Back to scale 1, no pan and no rotation.
     */
    fun resetViewOffsets() {
        _scale.value = 1f
        _offset.value = Offset.Zero
        _rotationAngle.value = 0f
    }

    /**
     * Collects the category's items for as long as viewModelScope lives; each emission replaces
     * the result and marks it loaded.
     */
    fun selectCategory(category: FurnitureCategory) {
        _selectedCategory.value = category
        viewModelScope.launch {
            furnitureRepository.selectCategory(category).collect { (items, next) ->
                _currentFurnituresByCategoryResult.value = FurnituresByCategoryResult(items, next, NetworkState.LOADED)
            }
        }
    }

    fun unselectCategory() {
        _selectedCategory.value = null
        _currentFurnituresByCategoryResult.value = FurnituresByCategoryResult(networkState = NetworkState.LOADED)
    }

    /**
     * Changes _is3D at once; was3D keeps its value from construction.
     */
    fun update3D(is3D: Boolean) {
        _is3D.value = is3D
        // The chosen view mode is stored off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            mapInit(2, this@MapViewModel)
        }
    }

    /**
     * Pan is locked in the rotation editor.
     */
    fun updateOffset(offset: Offset) {
        if (_uiState.value == MapUiState.RotationEditor) return
        _offset.value = _offset.value + offset
    }

    /**
     * Rotation gestures only count in the rotation and saved-objects editors.
     */
    fun updateRotation(rotationChange: Float) {
        if (_uiState.value != MapUiState.RotationEditor &&
            _uiState.value != MapUiState.SavedObjectsEditor
        ) {
            return
        }
        _rotationAngle.value = _rotationAngle.value + rotationChange
    }

    /**
     * A zoom step that would leave 0.5 to 2.5 is dropped, not clamped. From 2.0, a change of 1.3
     * would give 2.6, so the scale stays 2.0.
     */
    fun updateScale(zoomChange: Float) {
        if (_uiState.value == MapUiState.RotationEditor) return
        if (_scale.value.times(zoomChange) !in 0.5..2.5) return
        _scale.value = _scale.value * zoomChange
    }

    /**
     * One-off events for the screen, sent through _eventsFlow.
     */
    sealed class Event {
        data object Clean : Event()
        data class ShowMessage(val message: String) : Event()
        data class NetworkError(val e: String) : Event()
        data class ShowDynamicRoomMenu(val room: LocationRoom) : Event()
        data object CleanerNotAtBaseError : Event()
        data object InvalidMergeTry : Event()
        data object InvalidContourError : Event()
        data object InvalidSplitWall : Event()
        data object ShowSavedObjectsDialog : Event()
        data class ShowTargetAreaMenu(val area: MapAreaObject.TargetArea) : Event()
        data class ShowVirtualWallMenu(val wall: MapAreaObject.VirtualWall) : Event()
        data class ShowForbiddenAreaMenu(val area: MapAreaObject.ForbiddenArea) : Event()
        data object NotAllowedToRotateWithObjectsError : Event()
        data object NotAllowedToSaveCrossRoomsError : Event()
        data object NotAllowedToSaveCrossForbiddenAreasError : Event()
        data object CannotEditMapError : Event()
        data class ShowStaticRoomMenu(val room: MapAreaObject.Room) : Event()
    }

    /**
     * Sizes arrive in density-independent pixels and are stored in pixels, so a width of 400 at
     * density 2.5 becomes 1000. Setting this feeds the map state pipeline.
     */
    fun updateScreenConfig(
        density: Float,
        maxWidth: Float,
        maxHeight: Float,
        cleanerIconRes: Int,
        colorScheme: MapColorSchemeImpl
    ) {
        mapScreenConfig.value = MapScreenConfig(
            density,
            maxWidth * density,
            maxHeight * density,
            cleanerIconRes,
            colorScheme
        )
    }

    /**
     * Draws the cleaner icon turned by its heading. Returns null without draw params, a processed
     * map or an icon point.
     */
    fun getCleanerIcon(
        mapDrawParams: MapDrawParams?,
        map: MapProcessing.ProcessedMap?,
    ): ImageBitmapElement? {
        if (mapDrawParams == null || map == null) return null
        val point = mapDrawParams.cleanerIconPoint ?: return null
        // The pose angle is in radians, so pi/2 gives 90 degrees; the map angle and 90 more are
        // then added.
        val angle =
            ((map.robot_pose?.angle ?: 0f) * 180 / Math.PI + mapDrawParams.angle).toFloat() + 90f
        // Computed but not used for the icon position.
        val center = Offset(mapDrawParams.centerX, mapDrawParams.centerY)
        val bitmap = ImageUtils.getBitmapFromDrawable(
            application,
            mapDrawParams.screenConfig.cleanerIconRes,
            30
        )!!
        val bitmapBuffer = bitmap.asImageBitmap()
        val matrix = mapDrawParams.getTransformMatrix(1f, Offset.Zero)

        // Draw the icon into a 64x64 image, inset by 8 and rotated by the robot's heading.
        val bitmapImage = ImageBitmap(64, 64)
        val canvas = Canvas(bitmapImage)
        // Translations of 8 and 24 put icon pixel (24, 24) at (32, 32), the middle of the 64 by 64
        // image, and the rotation turns around that point.
        val rotation = androidx.compose.ui.graphics.Matrix()
        rotation.translate(8f, 8f)
        rotation.translate(24f, 24f)
        rotation.rotateZ(angle)
        rotation.translate(-24f, -24f)
        canvas.concat(rotation)
        canvas.drawImage(bitmapBuffer, Offset.Zero, Paint())

        // The 64 by 64 image is centered on the icon point mapped at scale 1 with no pan.
        val mapped = matrix.map(point)
        return ImageBitmapElement(
            bitmapImage,
            Offset(mapped.x - 32f, mapped.y - 32f)
        )
    }

}
