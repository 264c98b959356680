/*
 * Handles taps on the map with the opposite split from the close-menu handler: in the split or
 * merge room selector the tap offset goes to the view model's actionTap, and in any other state
 * the tap closes the menu.
 */
package com.gardaria.core.presentation.map

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.gardaria.core.application.map.MapViewModel

internal class RoomTapPointerHandler(
    private val viewModel: MapViewModel,
    private val uiState: State<MapUiState>
) : PointerInputEventHandler {
    /**
     * detectTapGestures keeps listening for as long as this pointer input scope is active, and it
     * calls the lambda once for each completed tap.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures {
            viewModel.closeMenuOrTapRoom(uiState, it)
        }
    }

    companion object {
        private fun MapViewModel.closeMenuOrTapRoom(
            uiState: State<MapUiState>,
            offset: Offset
        ) {
            // uiState.value is read on each tap, so a state change applies to the next tap without
            // reinstalling the handler.
            when (uiState.value) {
                MapUiState.RoomForSplitSelector -> actionTap(offset)
                MapUiState.RoomsForMergeSelector -> actionTap(offset)
                else -> closeMenu()
            }
        }
    }
}
