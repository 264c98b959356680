/*
 * Replaces the static rooms flow with one empty room for each slot in the device's map config.
 * Each room's index is its position, from 0 to rooms-1.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.utils.domain.getMapConfig

/**
 * Loads empty rooms into _staticRooms based on mapConfig from userDeviceItem.
 */
internal class LoadEmptyRoomsAction(
    private val viewModel: MapViewModel
) {
    suspend operator fun invoke() {
        val mapConfig = viewModel.userDeviceItem.value?.device.getMapConfig()
        viewModel._staticRooms.emit(List(mapConfig.rooms) { MapAreaObject.Room.empty(it) })
    }
}
