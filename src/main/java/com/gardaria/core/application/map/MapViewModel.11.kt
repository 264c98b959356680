package com.gardaria.core.application.map

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.presentation.map.drawing.McuFurnitureElement
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import usecase.SendCommands
import usecase.UpdateUserDevice

class MapViewModel(
    private val dataStore: AppDataStore
) : ViewModel() {

    /**
     * userDeviceItem and the other lateinit properties must be assigned before they are read, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var forbiddenAreasImage: StateFlow<*>
    lateinit var furnitureImage: StateFlow<*>
    lateinit var laserImage: StateFlow<*>
    lateinit var mapConfig: StateFlow<*>
    lateinit var mcuFurnitureImage: StateFlow<*>
    lateinit var processedMap: StateFlow<*>
    lateinit var recognizedObjectsImage: StateFlow<*>
    lateinit var sendCommands: SendCommands
    lateinit var splitWallImage: StateFlow<*>
    lateinit var staticRoomsImage: StateFlow<*>
    lateinit var targetAreasImage: StateFlow<*>
    lateinit var updateUserDevice: UpdateUserDevice
    lateinit var userDeviceItem: StateFlow<UserDeviceItem?>
    lateinit var virtualWallsImage: StateFlow<*>

    val targetAreas: StateFlow<*>
    val virtualWalls: StateFlow<*>
    val forbiddenZones: StateFlow<*>
    val staticRooms: StateFlow<*>
    val furnitures: StateFlow<*>
    val selectedRoomForSplit: StateFlow<*>
    val firstSelectedRoomForMerge: StateFlow<*>
    val secondSelectedRoomForMerge: StateFlow<*>
    val processedDynamicRooms: StateFlow<*>
    val userDeviceMap: StateFlow<*>
    val savedMapIds: StateFlow<*>
    val selectedMapPreview: Flow<*>
    val selectedMapId: StateFlow<*>
    val mapImage: StateFlow<*>
    val mapBaseImage: StateFlow<*>
    val loadEmptyPreview: StateFlow<*>
    val uiState: StateFlow<*>

    private val _offset = MutableStateFlow(Offset.Zero)
    /**
     * WhileSubscribed(5000) keeps the upstream alive for 5 s after the last collector leaves.
     */
    val offset: StateFlow<Offset> =
        _offset.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Offset.Zero)

    private val _rotationAngle = MutableStateFlow(0f)
    val rotationAngle: StateFlow<Float> =
        _rotationAngle.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0f)

    private val _scale = MutableStateFlow(1f)
    val scale: StateFlow<Float> =
        _scale.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 1f)

    private val _selectedCategory = MutableStateFlow(EditEntity.ElementType.NORMAL)
    val selectedCategory: StateFlow<EditEntity.ElementType> =
        _selectedCategory.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), EditEntity.ElementType.NORMAL)

    // Each access builds a new state flow over the stored value
    val mapCleanerIconFlow: StateFlow<String>
        get() = dataStore.mapCleanerIcon.valueFlow.flowOn(Dispatchers.IO).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = dataStore.mapCleanerIcon.value
        )
    /**
     * Like mapCleanerIconFlow, this builds a new flow on every access. The initial value is read
     * from the store on the calling thread.
     */
    val mapThemeFlow: StateFlow<Int>
        get() = dataStore.mapTheme.valueFlow.flowOn(Dispatchers.IO).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = dataStore.mapTheme.value
        )

    /**
     * States are cached per key for the life of the ViewModel and are never removed, so later
     * calls for a key reuse the first state.
     */
    private val imageStates = ConcurrentHashMap<String, MutableStateFlow<McuFurnitureElement.ImageLoadState?>>()
    private val loadingJobs = ConcurrentHashMap<String, Job>()

    // 从ViewModel加载或启动图像加载
    fun getOrStartImageLoadingFromViewModel(key: String, imageKey: String): StateFlow<McuFurnitureElement.ImageLoadState?> {
        // Under contention the getOrPut lambda may run more than once, but only the first state
        // stored for a key is kept and returned.
        val imageState = imageStates.getOrPut(key) {
            val newState = MutableStateFlow<McuFurnitureElement.ImageLoadState?>(McuFurnitureElement.ImageLoadState.Loading)
            // Only start a new load when no job for this key is still running
            if (!loadingJobs.containsKey(key) || loadingJobs[key]?.isActive != true) {
                // If the device has no alternate image for imageKey, no job is launched and the
                // state stays Loading.
                val imageUrl = userDeviceItem.value?.device?.altImages?.get(imageKey)?.getImageUrl()
                imageUrl?.let {
                    loadingJobs[key] = viewModelScope.launch(Dispatchers.IO) {
                        try {
                            // 加载成功后更新状态
                            newState.value = McuFurnitureElement.ImageLoadState.Success
                        } catch (_: Exception) {
                            newState.value = McuFurnitureElement.ImageLoadState.Error("图片加载失败")
                        } finally {
                            // Runs on both success and failure, so a finished job is never left in
                            // loadingJobs.
                            loadingJobs.remove(key)
                        }
                    }
                }
            }
            newState
        }
        // Callers get a read-only view, and only the loading job writes to the state.
        return imageState.asStateFlow()
    }
}
