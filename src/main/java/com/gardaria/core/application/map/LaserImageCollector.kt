/*
 * Turns each combined upstream array into a laser image. The array holds the processed map, UI
 * state, three optional rooms, the theme and the device map by slot. The wrapping flow collects
 * through this collector, which asks MapViewModel to render with the current draw params and
 * forwards the result, or null, downstream.
 */
package com.gardaria.core.application.map

import com.mivalia.mapservices.MapProcessing
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.ProcessedRoom
import com.gardaria.core.presentation.map.drawing.MapTheme
import kotlinx.coroutines.flow.FlowCollector

class LaserImageCollector<T>(
    private val downstream: FlowCollector<Any?>,
    private val viewModel: MapViewModel
) : FlowCollector<T> {
    /**
     * Each upstream value yields one downstream emission. It is null when slot 0 is not a
     * processed map or the view model has no draw params.
     */
    override suspend fun emit(value: T) {
        return downstream.emit(let {
            ((value as Array<*>).getOrNull(0) as? MapProcessing.ProcessedMap)?.let { processedMap ->
                val mapUiState = value.getOrNull(1) as MapUiState
                // Slots 2 to 4 use safe casts, so a missing or other-typed entry becomes null and
                // is dropped from the highlight list by listOfNotNull.
                val room1 = value.getOrNull(2) as? ProcessedRoom
                val room2 = value.getOrNull(3) as? ProcessedRoom
                val rooms = value.getOrNull(4) as? ProcessedRoom
                val mapTheme = value.getOrNull(5) as MapTheme
                // Without a device map the renderer gets an empty room map.
                val userDeviceMap = value.getOrNull(6) as? UserDeviceMap
                // Draw params are read from the view model at emit time, not from the array, so a
                // new image is only rendered when upstream emits.
                viewModel._drawParams.value?.let { params ->
                    when (mapUiState) {
                        // Split highlights the single room in slot 2. Merge highlights slots 3 and
                        // 4. Missing rooms are left out of these lists.
                        MapUiState.RoomForSplitSelector ->
                            viewModel.generateLaserImage(
                                params, processedMap, true, mapTheme,
                                userDeviceMap?.rooms ?: mapOf(),
                                listOfNotNull(room1?.roomId)
                            )
                        MapUiState.RoomsForMergeSelector ->
                            viewModel.generateLaserImage(
                                params, processedMap, true, mapTheme,
                                userDeviceMap?.rooms ?: mapOf(),
                                listOfNotNull(room2?.roomId, rooms?.roomId)
                            )
                        else ->
                            viewModel.generateLaserImage(
                                params, processedMap, false, mapTheme,
                                userDeviceMap?.rooms ?: mapOf(),
                                emptyList()
                            )
                    }
                }
            }
        })
    }
}
