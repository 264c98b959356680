package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.presentation.map.MapUiState

/**
 * Shows the main menu UI state and clears route points.
 */
internal class ShowMainMenuAction(
    private val viewModel: MapViewModel
) {
    suspend operator fun invoke() {
        // Route points are emptied before the UI state switches to MainMenu.
        viewModel.sendRoutePoints.emit(emptyList())
        viewModel._uiState.value = MapUiState.MainMenu
    }
}
