package com.gardaria.core.application.map

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.map.actions.FurnitureImageTransform
import app.map.actions.GenerateMapIconsAction
import app.map.actions.LaserMapUpdateAction
import app.map.actions.MapStateUpdateAction
import app.map.actions.McuFurnitureImageTransform
import app.map.actions.RecognizedObjectsTransform
import app.map.actions.UiStateUpdateAction
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.Furniture
import com.gardaria.core.data.model.FurnitureCategory
import com.gardaria.core.data.model.MapConfig
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.usesLocationData
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.domain.device.map.FurnituresByCategoryResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import mappers.DeviceStateMapper
import app.dispatch3.UserCommandDispatcher
import tasks.MapViewModelTask

class MapViewModel:ViewModel() {
    /**
     * Assigned in init. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mapConfig: StateFlow<MapConfig?>


    private var isInitialized = false
    var isSavedObjectsDialogShown = false

    /**
     * Assigned in init; it must be called only after init.
     */
    lateinit var sendCommands: Function4<Int, Device, ByteArray?, Function0<Unit>?, Unit>

    var saveServMapAngle = false

    lateinit var updateUserDevice: Function2<UserDeviceItem, UserDeviceItem, Unit>

    // Параметры отрисовки карты
    private val _drawParams = MutableStateFlow<DrawParams?>(null)

    // Целевые зоны
    private val _targetAreas = MutableStateFlow<List<TargetArea>?>(null)

    // Виртуальные стены
    private val _virtualWalls = MutableStateFlow<List<Wall>?>(null)

    // Запретные зоны
    private val _forbiddenZones = MutableStateFlow<List<ForbiddenZone>?>(null)

    // Статичные комнаты
    private val _staticRooms = MutableStateFlow<List<Room>?>(null)

    private val _furnitures = MutableStateFlow<List<Furniture>?>(null)

    private val _mcuFurnitures = MutableStateFlow<List<McuFurniture>?>(null)

    // Найденные объекты на карте
    private val _recognizedObjects = MutableStateFlow<List<UserObject>?>(null)

    // данные карты
    private val _mapBaseData = MutableStateFlow<UserDeviceMap?>(null)

    // Комната, которую выбрал пользователь для режима "разделить комнату"
    private val _selectedRoomForSplit = MutableStateFlow<Int?>(null)

    // Две комнаты для режима "объединить комнаты"
    internal val _firstSelectedRoomForMerge = MutableStateFlow<Int?>(null)
    internal val _secondSelectedRoomForMerge = MutableStateFlow<Int?>(null)

    val _splitWall = MutableStateFlow<Wall?>(null)

    // текущая карта устройства пользователя
    private val _currentUserDeviceMap = MutableStateFlow<UserDeviceMap?>(null)
    private var loadMapJob: Job? = null
    internal var loadingMapId: Long? = null

    val _isDocked = MutableStateFlow<DockStatus?>(null)
    val isDocked: Flow<DockStatus?> = _isDocked

    val _isProgress = MutableStateFlow<Boolean>(false)
    val isProgress: Flow<Boolean> = _isProgress

    val _currentLocation = MutableStateFlow<Int?>(null)

    // идентификаторы сохранённых карт
    val _savedMapIds = MutableStateFlow<List<Long>?>(null)
    val _selectedMapPreview = MutableStateFlow<Boolean?>(null)
    internal val _currentMapServer: MutableStateFlow<ServerDeviceMapMetaItem?> = MutableStateFlow(null)
    val _isLaserMapSupported = MutableStateFlow(false)
    val isLaserMapSupported: StateFlow<Boolean> = _isLaserMapSupported

    // текущий ID карты
    val _currentMapId = MutableStateFlow<Long?>(null)
    val _selectedMapId = MutableStateFlow<Long?>(null)

    internal lateinit var deviceStateFlow: StateFlow<DeviceState>
        private set
    private lateinit var laserState: StateFlow<*>

    val sendRoutePoints = MutableStateFlow<List<LaserRoutePoint>?>(null)

    lateinit var cleanerPoints: StateFlow<*>
        private set

    private val mapScreenConfig = MutableStateFlow<MapScreenConfig?>(null)

    lateinit var userDeviceItem: StateFlow<UserDeviceItem?>

    lateinit var processedMap: StateFlow<*>

    // laser image drawer flow
    lateinit var laserImage: StateFlow<*>

    lateinit var virtualWallsImage: StateFlow<*>

    lateinit var splitWallImage: StateFlow<*>

    lateinit var recognizedObjectsImage: StateFlow<*>

    // 3D mode
    val is3D: StateFlow<Boolean> = MutableStateFlow(false)


    // смещение изображения на экране
    private val _offset = MutableStateFlow(Offset.Zero)

    // угол поворота изображения на экране
    val _rotationAngle = MutableStateFlow(0f)

    val _scale = MutableStateFlow(1f)




    val _uiState = MutableStateFlow(UserDeviceMapUiState())

    // изображение целевых зон
    lateinit var targetAreasImage: StateFlow<*>

    // изображение запретных зон
    lateinit var forbiddenAreasImage: StateFlow<*>

    lateinit var furnitureImage: StateFlow<*>


    val cachedFurnitures: StateFlow<List<Furniture>> = MutableStateFlow(emptyList())

    // мебель – данные по категориям
    val _currentFurnituresByCategoryResult = MutableStateFlow(FurnituresByCategoryResult())
    private val _selectedCategory = MutableStateFlow<FurnitureCategory?>(null)

    // изображение мебели MCU
    lateinit var mcuFurnitureImage: StateFlow<*>

    // специальный источник для принудительной перерисовки mcuFurnitureImage
    val _redrawMcuFurnitureTrigger = MutableStateFlow(0)
    private val _isObjectsChecked = MutableStateFlow(false)

    // Набор динамических комнат
    private val _processedDynamicRooms = MutableStateFlow<DynamicRoomsResult?>(null)

    // изображение статичных комнат
    lateinit var staticRoomsImage: StateFlow<*>


    lateinit var dynamicRoomsNames: StateFlow<*>

    fun init(
        userDeviceItem : Flow<UserDeviceItem?>,
        deviceState: Flow<DeviceState>,
        sendCommands: Function4<Int, Device, ByteArray?, Function0<Unit>?, Unit>,
        updateUserDevice: Function2<UserDeviceItem, UserDeviceItem, Unit>,
    ) {
        // Second and later calls return at once. The lateinit flows are assigned and the
        // collectors launched only once per ViewModel.
        if (isInitialized) return
        isInitialized = true
        saveServMapAngle = false
        // Starts as null until the first item arrives. It stops collecting 5 seconds after the
        // last subscriber leaves.
        this.userDeviceItem = userDeviceItem
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        this.sendCommands = sendCommands
        this.updateUserDevice = updateUserDevice
        // Built from the shared state flow, not the raw parameter, so the upstream is collected
        // once.
        mapConfig = this.userDeviceItem
            .InitInlinedMap1()
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // Conflation keeps only the latest state while downstream is busy. The initial value is an
        // empty DeviceState rather than null, so readers never see null.
        deviceStateFlow = deviceState
            .conflate()
            .distinctUntilChangedBy(DeviceStateMapper(4))
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DeviceState())
        // общее значение для преобразования laserState и для LaserMapUpdateAction
        val laserStateRef = Ref.IntRef()
        laserState = deviceState
            .conflate()
            .distinctUntilChangedBy(DeviceStateMapper(12))
            .InitInlinedMap2(laserStateRef)
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // Reads the raw deviceState rather than deviceStateFlow, so this is a separate collection
        // of the upstream.
        cleanerPoints = listOf(
            deviceState.conflate().distinctUntilChangedBy(UserCommandDispatcher(26)),
            userDeviceItem
        )
            .InitInlinedCombine1()
            .conflate()
            .InitInlinedMap3()
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // launchIn keeps this combine collecting for the whole ViewModel lifetime. That holds
        // deviceStateFlow, laserState, userDeviceItem and cleanerPoints subscribed, so their
        // 5-second WhileSubscribed timeout never applies while the ViewModel lives.
        listOf(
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
            .InitInlinedCombine2()
            .conflate()
            .onEach(LaserMapUpdateAction(this, laserStateRef, null))
            .launchIn(viewModelScope)
        // Every source here is a MutableStateFlow or a StateFlow, so combine emits as soon as it
        // is collected. It does not wait for data.
        processedMap = arrayOf(
            _drawParams.distinctUntilChangedBy(UserCommandDispatcher(27)),
            _furnitures,
            _virtualWalls,
            _forbiddenZones,
            _staticRooms,
            _mapBaseData,
            _targetAreas,
            _recognizedObjects
        )
            .InitInlinedCombine3()
            .conflate()
            .InitInlinedMap4()
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // Rebuilt whenever processedMap, the UI state, the room selections for split or merge, or
        // the current map change.
        laserImage = arrayOf(
            processedMap,
            _uiState,
            _selectedRoomForSplit,
            _firstSelectedRoomForMerge,
            _secondSelectedRoomForMerge,
            mapThemeFlow,
            _currentUserDeviceMap
        )
            .InitInlinedCombine4()
            .conflate()
            .InitInlinedMap5()
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // Map icons are regenerated only when the key taken from the draw parameters changes.
        _drawParams.distinctUntilChangedBy(UserCommandDispatcher(28))
            .onEach(GenerateMapIconsAction(this, null, 0))
            .launchIn(viewModelScope)
        arrayOf(
            _isDocked,
            _drawParams.distinctUntilChangedBy(UserCommandDispatcher(29)),
            _mapBaseData,
            processedMap
        )
            .InitInlinedCombine5()
            .conflate()
            .onEach(GenerateMapIconsAction(this, null, 1))
            .launchIn(viewModelScope)
        virtualWallsImage = listOf(_drawParams.distinctUntilChangedBy(DeviceStateMapper(0)), _virtualWalls)
            .InitInlinedCombine6()
            .conflate()
            .InitInlinedMap6()
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // Unlike the other images, this starts eagerly and keeps running without subscribers, so
        // it is always current when read.
        splitWallImage = listOf(_drawParams.distinctUntilChangedBy(DeviceStateMapper(1)), _splitWall)
            .InitInlinedCombine7()
            .conflate()
            .InitInlinedMap7()
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
        // No conflate here. Every combined pair is transformed, then equal results are dropped.
        recognizedObjectsImage = _drawParams.distinctUntilChangedBy(DeviceStateMapper(2))
            .combine(_recognizedObjects, RecognizedObjectsTransform(3, null))
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // Equal consecutive combined values are dropped before conflation, so the image is not
        // rebuilt for repeated inputs.
        targetAreasImage = listOf(_drawParams.distinctUntilChangedBy(DeviceStateMapper(3)), _targetAreas)
            .InitInlinedCombine8()
            .distinctUntilChanged()
            .conflate()
            .InitInlinedMap8()
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        forbiddenAreasImage = listOf(_drawParams.distinctUntilChangedBy(DeviceStateMapper(5)), _forbiddenZones)
            .InitInlinedCombine9()
            .conflate()
            .InitInlinedMap9()
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        deviceStateFlow
            .distinctUntilChangedBy(DeviceStateMapper(6))
            .InitInlinedMap10()
            .onEach(MapViewModelTask(this, null, 14))
            .launchIn(viewModelScope)
        // Starts as an empty list rather than null, unlike the other images.
        furnitureImage = combine(
            _drawParams.distinctUntilChangedBy(DeviceStateMapper(7)),
            _furnitures,
            cachedFurnitures,
            FurnitureImageTransform(4, null)
        )
            .InitInlinedMap11()
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
        // A MutableStateFlow emits only on a changed value. The trigger must be set to a new
        // number each time a redraw is forced with unchanged data.
        mcuFurnitureImage = combine(
            _drawParams.distinctUntilChangedBy(DeviceStateMapper(8)),
            _mcuFurnitures,
            _furnitures,
            _redrawMcuFurnitureTrigger,
            McuFurnitureImageTransform(5, null)
        )
            .InitInlinedMap12()
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        staticRoomsImage = listOf(
            _drawParams.distinctUntilChangedBy(DeviceStateMapper(9)),
            _staticRooms,
            mapThemeFlow
        )
            .InitInlinedCombine10()
            .conflate()
            .InitInlinedMap13()
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        dynamicRoomsNames = listOf(
            _drawParams.distinctUntilChangedBy(DeviceStateMapper(10)),
            _processedDynamicRooms,
            _currentLocation,
            _currentUserDeviceMap
        )
            .InitInlinedCombine11()
            .conflate()
            .InitInlinedMap14()
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
        // Any change among these twelve sources recomputes the map state. Conflation keeps only
        // the latest combination while an update is running.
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
            _drawParams.distinctUntilChangedBy(DeviceStateMapper(11)),
            _isObjectsChecked
        )
            .InitInlinedCombine12()
            .conflate()
            .onEach(MapStateUpdateAction(this, null))
            .launchIn(viewModelScope)
        // Runs for the ViewModel lifetime on every UI state value.
        _uiState.onEach(UiStateUpdateAction(this, null))
            .launchIn(viewModelScope)
    }


    fun loadCurrentLaserMap(clearAll: Boolean, force: Boolean) {
        // A job still running blocks every new load, even a forced one. A null job (no load yet)
        // passes, because only a job that exists and is unfinished compares as false.
        if (loadMapJob?.isCompleted == false) return
        // force skips only the progress and laser-support checks. It does not skip the running-job
        // check above or the duplicate-id check below.
        if (!force && (_isProgress.value || !_isLaserMapSupported.value)) return
        val userDeviceItemValue = userDeviceItem.value ?: return
        val device = userDeviceItemValue.device
        // When the config uses location data, the current map id is required and the call returns
        // if it is null. When the flag is false or the config is null, the map id is 0L.
        val mapId = mapConfig.value?.usesLocationData?.takeIf { it }
            ?.let { _currentMapId.value ?: return }
            ?: 0L
        // Skips a repeated request for the id already being loaded. This applies to forced calls
        // too.
        if (loadingMapId == mapId) return
        val serialId = userDeviceItemValue.userDevice.token.toHexString
        // Set before the launch, so a second call made before the coroutine starts already sees
        // this id.
        loadingMapId = mapId
        val coroutineScope = viewModelScope
        loadMapJob = coroutineScope.launch(Dispatchers.IO, block = LoadMapPreviewJob(
            this,
            device,
            serialId,
            mapId,
            force,
            clearAll,
            null
        ))
    }
    /**
     * The preview timer is stopped before the scope is cancelled by the superclass.
     */
    override fun onCleared() { stopPreviewTimer(); super.onCleared() }


    /**
     * The furniture model is added and the category closed first. Then loading by id is attempted,
     * and only when the model has a uuid.
     */
    fun pickFurniture(furniture: Furniture) {
        actionAddFurnitureModel(furniture)
        unselectCategory()
        furniture.model?.uuid?.let { loadFurnituresByIds(listOf(it)) }
    }
    /**
     * Restores the default view of scale 1, zero offset and no rotation.
     */
    fun resetViewOffsets() {
        _scale.value = 1f
        _offset.value = Offset.Zero
        _rotationAngle.value = 0f
    }

    /**
     * The selected category is set before the load starts, so observers see it immediately.
     */
    fun selectCategory(category: FurnitureCategory) {
        _selectedCategory.value = category
        viewModelScope.launch(block = MapViewModelTask(this, category, null, 15))
    }

    fun unselectCategory() {
        _selectedCategory.value = null
        // The result is reset to an empty LOADED state rather than left as loading.
        _currentFurnituresByCategoryResult.value = FurnituresByCategoryResult(networkState = NetworkState.LOADED)
    }
}
