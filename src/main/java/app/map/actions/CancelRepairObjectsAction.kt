package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.MapUiState

/**
 * Clears all saved map object flows and removes the persisted saved objects of the current device.
 */
internal class CancelRepairObjectsAction(
    private val viewModel: MapViewModel
) {
    suspend operator fun invoke() {
        viewModel._staticRooms.value = emptyList()
        viewModel._furnitures.value = emptyList()
        viewModel._forbiddenZones.value = emptyList()
        viewModel._virtualWalls.value = emptyList()
        viewModel.resetViewOffsets()
        // The MAC is null when no device item or user device is loaded, and is passed on as is.
        viewModel.mapSavedObjectsConfig.removeSavedObjects(viewModel.userDeviceItem.value?.userDevice?.mac)
        viewModel._uiState.value = MapUiState.MapView
        viewModel.setSavedObjectsDialogShown(false)
    }
}
