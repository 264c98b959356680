/*
 * Returns the map screen to its plain view, then removes saved objects for the current device's
 * MAC, passing null when no device item is set, and finally hides the saved-objects dialog.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.MapUiState

class ClearSavedObjectsAction(private val viewModel: MapViewModel) {
    suspend operator fun invoke() {
        viewModel._uiState.value = MapUiState.MapView
        viewModel.mapSavedObjectsConfig.removeSavedObjects(viewModel.userDeviceItem.value?.userDevice?.mac)
        viewModel.setSavedObjectsDialogShown(false)
    }
}
