/*
 * Sends the edited furniture layout as a single map-furniture command when map editing is enabled,
 * then clears the pending route points and returns the UI to the map view.
 */
package com.gardaria.core.application.map

import com.gardaria.core.api.commands.CmdMapFurniture
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.drawing.MapAreaObject

internal class SendFurnitureCommands(
    private val viewModel: MapViewModel
) {
    suspend operator fun invoke() {
        if (viewModel._editMapEnabled.value == false) {
            viewModel._eventsFlow.emit(MapViewModel.Event.CannotEditMapError)
            return
        }

        // Furniture angles are sent relative to the cleaner's map rotation
        val furnitures = viewModel._furnitures.value.map { furniture ->
            furniture.copy(angle = furniture.angle - (viewModel._cleanerMapAngle.value ?: 0f).toInt())
        }

        // Example: furniture at 90 with a cleaner map angle of 30.7 is sent as 60, since the angle
        // is truncated to 30 before subtracting; with no angle, nothing is subtracted.
        val command = CmdMapFurniture(MapAreaObject.Furniture.toMapFurnitureList(furnitures))
        viewModel.sendCommands(listOf(command), null, true)
        viewModel.sendRoutePoints.emit(listOf())
        viewModel._uiState.value = MapUiState.MapView
    }
}
