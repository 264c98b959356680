/*
 * Merges the two rooms picked on the map by sending one merge command built from the current map
 * id and both selected room ids. It then returns the UI to the plain map view and clears both
 * selections. A disabled editor or an incomplete selection is reported on the view model's event
 * flow instead.
 */
package com.gardaria.core.application.map

import com.gardaria.core.api.commands.CmdMergeRooms
import com.gardaria.core.domain.device.map.MergeRoomsData
import com.gardaria.core.presentation.map.MapUiState

internal class MergeRoomsAction(private val viewModel: MapViewModel) {
    suspend operator fun invoke() {
        if (viewModel._editMapEnabled.value == false) {
            viewModel._eventsFlow.emit(MapViewModel.Event.CannotEditMapError)
            return
        }
        // With no current map the action ends silently, emitting no event and keeping both
        // selections.
        viewModel._currentMapId.value ?: return

        if (viewModel._firstSelectedRoomForMerge.value == null || viewModel._secondSelectedRoomForMerge.value == null) {
            viewModel._eventsFlow.emit(MapViewModel.Event.InvalidMergeTry)
            return
        }

        val selectedMapId = viewModel._currentMapId.value!!
        val firstRoomId = viewModel._firstSelectedRoomForMerge.value!!.roomId
        val secondRoomId = viewModel._secondSelectedRoomForMerge.value!!.roomId

        val command = CmdMergeRooms(MergeRoomsData(selectedMapId, firstRoomId, secondRoomId))
        viewModel.sendCommands(listOf(command), null, true)

        viewModel._uiState.value = MapUiState.MapView

        // Selections are cleared only after the command is handed off, so every early return
        // leaves them in place for another try.
        viewModel._firstSelectedRoomForMerge.value = null
        viewModel._secondSelectedRoomForMerge.value = null
    }
}
