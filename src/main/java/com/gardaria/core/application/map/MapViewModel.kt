package com.gardaria.core.application.map

import app.map.actions.AddFurnitureAction
import mapactions.AddSplitWallAction
import mapactions.ApplyGeneratedRoomsAction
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

class MapViewModel(private val application: Application,
                   val deviceManager: DeviceManager,
                   private val apiService: ApiService,
                   val dataStore: AppDataStore,
                   val mapSavedObjectsConfig: MapObjectsConfig,
                   val furnitureRepository: FurnitureRepository
) : ViewModel() {

    companion object {
        private const val minPointsToValidateContour = 50
        private const val invalidContourPointsPercent = 30
        private const val CACHE_DIR_FURNITURE = "furnitures_images"
        private const val maxMapBoundsSize = 4000
    }

    // =====================================
    // === Состояния карты / параметры отображения
    // =====================================
    private val _cleanerMapAngle = MutableStateFlow<Float?>(null)
    /**
     * Read-only view of the angle. It stays null until an angle is set.
     */
    val cleanerMapAngle: Flow<Float?> = _cleanerMapAngle

    val _mapBaseData = MutableStateFlow<MapBaseData?>(null)

    private val _currentMapId = MutableStateFlow<Int?>(null)
    private val currentMapId: StateFlow<Int?> = _currentMapId

    private val _editMapEnabled = MutableStateFlow(true)
    private val editMapEnabled: Flow<Boolean> = _editMapEnabled
    var cleanerRoomsType: CleanerRoomsType = CleanerRoomsType.Static

    private val _currentLocation = MutableStateFlow<Point?>(null)
    private val currentLocation = _currentLocation.asStateFlow()
    private val _isDocked = MutableStateFlow(false)
    private val isDocked: Flow<Boolean> = _isDocked
    private val _isProgress = MutableStateFlow(false)
    private val isProgress: Flow<Boolean> = _isProgress

    private val mapScreenConfig = MutableStateFlow<MapScreenConfig?>(null)

    val sendRoutePoints = MutableStateFlow<List<Point>>(emptyList())


    val _drawParams = MutableStateFlow<MapDrawParams?>(null)

    // =====================================
    // === Объекты на карте (стены, зоны, комнаты и т.д.)
    // =====================================
    val _targetAreas = MutableStateFlow<List<Polygon>>(emptyList())
    private val targetAreas = _targetAreas.asStateFlow()
    val _virtualWalls = MutableStateFlow<List<Line>>(emptyList())
    private val virtualWalls = _virtualWalls.asStateFlow()
    val _forbiddenZones = MutableStateFlow<List<Polygon>>(emptyList())
    private val forbiddenZones = _forbiddenZones.asStateFlow()
    private val _staticRooms = MutableStateFlow<List<ProcessedRoom>>(emptyList())
    private val staticRooms = _staticRooms.asStateFlow()
    private val _furnitures = MutableStateFlow<List<Furniture>>(emptyList())
    private val furnitures = _furnitures.asStateFlow()

    private val _mcuFurnitures = MutableStateFlow<List<McuFurniture>>(emptyList())
    private val _recognizedObjects = MutableStateFlow<List<RecognizedObject>>(emptyList())
    private val _splitWall = MutableStateFlow<Line?>(null)
    val _selectedRoomForSplit = MutableStateFlow<ProcessedRoom?>(null)
    private val selectedRoomForSplit = _selectedRoomForSplit.asStateFlow()
    val _firstSelectedRoomForMerge = MutableStateFlow<ProcessedRoom?>(null)
    private val firstSelectedRoomForMerge = _firstSelectedRoomForMerge.asStateFlow()
    val _secondSelectedRoomForMerge = MutableStateFlow<ProcessedRoom?>(null)
    private val secondSelectedRoomForMerge = _secondSelectedRoomForMerge.asStateFlow()
    private val _processedDynamicRooms = MutableStateFlow<List<ProcessedRoom>>(emptyList())
    private val processedDynamicRooms = _processedDynamicRooms.asStateFlow()

    // =====================================
    // === Пользовательские устройства / сохранённые карты
    // =====================================
    private val _currentUserDeviceMap = MutableStateFlow<List<UserDeviceMap>?>(null)
    private val userDeviceMap = _currentUserDeviceMap.asStateFlow()
    private val _savedMapIds = MutableStateFlow<List<UserDeviceMap>?>(null)
    private val savedMapIds = _savedMapIds.asStateFlow()
    /**
     * A null pair means no preview is selected. Inside a pair, either the id or the bitmap can
     * still be null on its own.
     */
    private val _selectedMapPreview = MutableStateFlow<Pair<Int?, Bitmap?>?>(null)
    private val selectedMapPreview: Flow<Pair<Int?, Bitmap?>?> = _selectedMapPreview
    private val _currentMapServer = MutableStateFlow<Int?>(null)
    private val currentMapServer: StateFlow<Int?> = _currentMapServer
    val _isLaserMapSupported = MutableStateFlow(false)
    private val isLaserMapSupported: StateFlow<Boolean> = _isLaserMapSupported

    private val _selectedMapId = MutableStateFlow<Int?>(null)
    private val selectedMapId: StateFlow<Int?> = _selectedMapId

    // =====================================
    // === Изображения / изображения в состоянии
    // =====================================
    val _mapImage = MutableStateFlow<ImageBitmap?>(null)
    private val mapImage = _mapImage.asStateFlow()
    val _cleanerIcon = MutableStateFlow<ImageBitmap?>(null)
    private val cleanerIcon = _cleanerIcon.asStateFlow()
    val _mapBaseImage = MutableStateFlow<ImageBitmap?>(null)
    private val mapBaseImage = _mapBaseImage.asStateFlow()
    private val _loadEmptyPreview = MutableStateFlow<Pair<Int, Boolean>?>(null)
    private val loadEmptyPreview: StateFlow<Pair<Int, Boolean>?> = _loadEmptyPreview

    /**
     * Read once at construction. Later changes to the stored 3D mode do not reach _is3D unless it
     * is set again.
     */
    var was3D: Boolean = dataStore.is3DViewMode().value
    private val _is3D = MutableStateFlow(was3D)
    private val is3D = _is3D.asStateFlow()

    // =====================================
    // === Координаты, масштабирование, поворот
    // =====================================
    private val _offset = MutableStateFlow(value = Offset.Zero)
    private val offset = _offset.asStateFlow()
    private val _rotationAngle = MutableStateFlow(0f)
    private val rotationAngle = _rotationAngle.asStateFlow()
    private val _scale = MutableStateFlow(1f)
    private val scale = _scale.asStateFlow()

    // =====================================
    // === UI состояния (диалоги, вьюхи, их состояния)
    // =====================================
    private val _uiState = MutableStateFlow<MapUiState>(MapUiState.MapView)
    private val uiState = _uiState.asStateFlow()
    private val _categoriesResult = MutableStateFlow(CategoriesResult())
    private val categoriesResult = _categoriesResult.asStateFlow()
    private val _currentFurnituresByCategoryResult = MutableStateFlow<FurnituresByCategoryResult>(FurnituresByCategoryResult())
    private val currentFurnituresByCategoryResult = _currentFurnituresByCategoryResult.asStateFlow()
    private val _selectedCategory = MutableStateFlow<String?>(null)
    private val selectedCategory = _selectedCategory.asStateFlow()

    // Добавляем прямой доступ к repository caches
    val cachedFurnitures = furnitureRepository.cachedFurnitures

    // =====================================
    // === Шторки Furniture / состояние Furniture
    // =====================================
    val _redrawMcuFurnitureTrigger = MutableStateFlow(0)

    /**
     * Built on first access and then reused. The lazy default is synchronized, so concurrent first
     * calls still get one loader. The SVG decoder lets it decode SVG sources.
     */
    private val imageLoader by lazy {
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
    private val imageStates = ConcurrentHashMap<String, MutableStateFlow<Any?>>()
    val loadingJobs = ConcurrentHashMap<String, Job>()

    private var dragPosition = Offset.Zero

    /**
     * Each of these stays null until assigned from outside, so every reader has to handle null.
     */
    var processedMap: StateFlow<Any?>? = null
    var staticRoomsImage: StateFlow<Any?>? = null
    var forbiddenAreasImage: StateFlow<Any?>? = null
    var laserImage: StateFlow<Any?>? = null
    var targetAreasImage: StateFlow<Any?>? = null
    var virtualWallsImage: StateFlow<Any?>? = null
    var splitWallImage: StateFlow<Any?>? = null
    var recognizedObjectsImage: StateFlow<Any?>? = null
    var dynamicRoomsNames: StateFlow<Any?>?= null
    var furnitureImage: StateFlow<Any?>? = null
    var mcuFurnitureImage: StateFlow<Any?>? = null
    var mapConfig: StateFlow<Any?>? = null
    var userDeviceItem: StateFlow<Any?>? = null
    var deviceStateFlow: StateFlow<DeviceState?>? = null
    private var laserState: StateFlow<Any?>? = null

    var dragPoint: Pair<*, *>? = null
    /**
     * Null until assigned, so it must be checked before it is invoked.
     */
    var sendCommands: ((Any?, Any?, Any?) -> Any?)? = null
    var updateUserDevice: ((Any?, Any?) -> Any?)? = null

    private var isInitialized = false
    var saveServMapAngle = false
    private var loadMapJob: Job? = null
    var loadingMapId: Long? = null
    private var previewTimer: Timer? = null
    private var previewTimerTask: TimerTask? = null

    private var isSavedObjectsDialogShown = false
    var contourInvalidDialogShowed = false

    private val _isObjectsChecked = MutableStateFlow(false)

    private var cleanerPoints: StateFlow<Any?>? = null

    /**
     * Replay and extra buffer are both zero. An event emitted while nothing collects is dropped,
     * and emit suspends until every active collector has taken it.
     */
    private val _eventsFlow = MutableSharedFlow<UIEvent>(0)
    private val eventsFlow: Flow<UIEvent> = _eventsFlow

    /**
     * Every action helper returns its launched Job. Clearing the ViewModel cancels viewModelScope,
     * which cancels any helper still running.
     */
    private fun addRoutePoint(point: Offset) =
        viewModelScope.launch(Dispatchers.IO) {
            MapCommandAction(
                this@MapViewModel, point
            )
        }
    /**
     * The apply helpers run on Dispatchers.IO, off the main thread, and each call starts an
     * independent job. Two quick calls can therefore overlap.
     */
    private fun actionApplyRoute() =
        viewModelScope.launch(Dispatchers.IO) {
            SendMapTarget(
                this@MapViewModel
            )
        }

    private fun actionApplySelectSplitRoom() {
        // With no room selected, no wall is added and the UI state is left unchanged.
        if (_selectedRoomForSplit.value == null) return
        val startPoint = _selectedRoomForSplit.value!!.roomPolygon
        val endPoint = _selectedRoomForSplit.value!!.roomPoints

        // The wall is added in a launched coroutine, so the UI state switches to the split-wall
        // editor without waiting for that job to finish.
        actionAddSplitWall(startPoint, endPoint)
        _uiState.value = MapUiState.SplitWallsEditor
    }

    /**
     * Unlike the apply helpers, this launches without a dispatcher, so it runs on viewModelScope's
     * default, Dispatchers.Main.immediate.
     */
    private fun actionAddSplitWall(startPoint: Polygon?, endPoint: List<Point>?) =
        viewModelScope.launch {
            AddSplitWallAction(
                this@MapViewModel, startPoint, endPoint
            )
        }
    private fun actionApplySplitWall() =
        viewModelScope.launch(Dispatchers.IO) {
            JobHolder(
                this@MapViewModel
            )
        }

    /**
     * Also launched on viewModelScope's default Dispatchers.Main.immediate rather than
     * Dispatchers.IO.
     */
    private fun actionAddFurnitureModel(mcuFurniture: Furniture) =
        viewModelScope.launch {
            AddFurnitureAction(
                this@MapViewModel,
                mcuFurniture
            )
        }

    private fun actionApplyFurniture() =
        viewModelScope.launch(Dispatchers.IO) {
            SendFurnitureCommands(
                this@MapViewModel
            )
        }

    private fun actionApplyForbiddenZones() =
        viewModelScope.launch(Dispatchers.IO) {
            SendNoGoAreas(
                this@MapViewModel
            )
        }

    private fun actionApplyDynamicRooms() =
        viewModelScope.launch(Dispatchers.IO) {
            LocationCommandSender(
                this@MapViewModel
            )
        }
    private fun actionApplyGeneratedRooms() =
        viewModelScope.launch(Dispatchers.IO) {
            ApplyGeneratedRoomsAction(
                this@MapViewModel
            )
        }
    private fun actionApplyRotation() =
        viewModelScope.launch(Dispatchers.IO) {
            MapRotationSync(
                this@MapViewModel
            )
        }
    private fun actionApplyStaticRooms() =
        viewModelScope.launch(Dispatchers.IO) {
            SendStaticRooms(
                this@MapViewModel
            )
        }

    private fun actionApplyTargetZones() =
        viewModelScope.launch(Dispatchers.IO) {
            SendTargetZones(
                this@MapViewModel
            )
        }

    private fun actionApplyWalls() =
        viewModelScope.launch(Dispatchers.IO) {
            SendVirtualWallsJob(
                this@MapViewModel
            )
        }

    private fun actionApplyMergeRooms() =
        viewModelScope.launch(Dispatchers.IO) {
            MergeRoomsAction(
                this@MapViewModel
            )
        }

    // Переводит точку в систему координат, повёрнутую на суммарный угол сохранённых объектов и карты
    private fun transformPointForBounds(center: Offset, objects: MapSavedObjects, params: MapDrawParams, point: Offset): Offset =
        rotateDegrees(point - center, Offset.Zero, objects.mapAngle + params.angle)

    // Расширяет габаритный прямоугольник так, чтобы он включал точку
    private fun updateBounds(minX: FloatRef, minY: FloatRef, maxX: FloatRef, maxY: FloatRef, point: Offset) {
        // The four refs are the caller's running bounds, updated in place, so the box only ever
        // grows. Start them at values no point can beat, for example minX at Float.MAX_VALUE, or
        // the starting value wins. A box (0,0)-(10,10) given point (15,-5) becomes (0,-5)-(15,10).
        // A NaN coordinate turns that bound into NaN, and it stays NaN for every later point.
        minX.element = min(minX.element, point.x)
        minY.element = min(minY.element, point.y)
        maxX.element = max(maxX.element, point.x)
        maxY.element = max(maxY.element, point.y)
    }


}
