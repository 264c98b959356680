package com.gardaria.core.application.map

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.domain.device.map.CategoriesResult
import com.gardaria.core.domain.device.map.CleanerRoomsType
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import com.gardaria.core.presentation.map.drawing.equalsCleanerIcon
import com.gardaria.core.presentation.map.drawing.equalsLaserImage
import com.gardaria.core.presentation.map.drawing.equalsMapImage
import com.gardaria.core.presentation.map.drawing.equalsObstacles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

class MapViewModel(val application: Application) : ViewModel() {
    /**
     * While this is null, loadPreview returns without loading for every mapId.
     */
    val _selectedMapId = MutableStateFlow<Long?>(null)

    var cleanerRoomsType: CleanerRoomsType? = null

    private var loadMapJob: Job? = null
    val isDynamicRooms: Boolean
        get() {
            val currentConfig = mapConfig.value
            // A missing config or any rooms type other than Dynamic gives false, even when the
            // config has dynamicRooms set.
            return currentConfig != null && currentConfig.dynamicRooms && cleanerRoomsType == CleanerRoomsType.Dynamic
        }

    val _categoriesResult = MutableStateFlow(CategoriesResult())

    private fun loadCategoriesIfNeeded() {
        val currentResult = _categoriesResult.value
        // Non-empty categories are kept as they are, so only an empty result starts a load.
        if (currentResult.categories.isNotEmpty()) return

        viewModelScope.launch { }
    }

    private fun loadFurnituresByIds(ids: List<UUID>): Job {
        return viewModelScope.launch(Dispatchers.IO) {

        }
    }

    fun loadPreview(mapId: Long, force: Boolean) {
        // Cancelling comes before the early returns, so a call that loads nothing still stops the
        // previous load.
        cancelLoadMapJob()

        val activeDevice = userDeviceItem.value ?: return
        val device = activeDevice.device
        val deviceId = activeDevice.userDevice.token.toHexString

        // Only the currently selected map is loaded.
        if (_selectedMapId.value != mapId) return
        // Only the newest load is kept here, so the next call can cancel it.
        loadMapJob = viewModelScope.launch(Dispatchers.IO) {

        }
    }

    companion object {
        private fun createImageLoader(context: Application): f4.f_2 {
            return f4.e_2(context).a()

        }
        // A missing device state is compared as an empty one.
        private fun equalsFurnitureState(current: DeviceState?, other: DeviceState?): Boolean =
            (current ?: DeviceState()).keyValuesEquals(P3.D_2.Q("MapFurniture"), other ?: DeviceState())
        private fun equalsMapDeviceState(current: DeviceState?, other: DeviceState?): Boolean =
            (current ?: DeviceState()).keyValuesEquals(mapDeviceStateKeys, other ?: DeviceState())
        /**
         * These compare draw params through the drawing package's helpers for each map layer.
         */
        private fun equalsLaserImageParams(current: MapDrawParams, other: MapDrawParams): Boolean =
            current.equalsLaserImage(other)
        private fun equalsMapImageParams(current: MapDrawParams, other: MapDrawParams): Boolean =
            current.equalsMapImage(other)
        private fun equalsCleanerIconParams(current: MapDrawParams, other: MapDrawParams): Boolean =
            current.equalsCleanerIcon(other)
        private fun equalsObstaclesParams(current: MapDrawParams, other: MapDrawParams): Boolean =
            current.equalsObstacles(other)

        /**
         * Only the laser keys are compared, so changes to other keys still count as equal.
         */
        private fun equalsLaserState(current: DeviceState?, other: DeviceState?): Boolean =
            (current ?: DeviceState()).keyValuesEquals(laserStateKeys, other ?: DeviceState())
        private fun equalsCleanerPointsState(current: DeviceState?, other: DeviceState?): Boolean =
            (current ?: DeviceState()).keyValuesEquals(cleanerPointsStateKeys, other ?: DeviceState())
    }
}
