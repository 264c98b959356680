/*
 * Handles taps on the map by closing the menu, except while the UI state is the split or merge
 * room selector, where taps do nothing. The state is read through a State when each tap fires, so
 * the latest value decides the outcome.
 */
package com.gardaria.core.presentation.map

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.gardaria.core.application.map.MapViewModel

internal class CloseMenuPointerHandler(
    private val viewModel: MapViewModel,
    private val uiState: State<MapUiState>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures {
            viewModel.closeMenuUnlessSelecting(uiState, it)
        }
    }

    companion object {
        private fun MapViewModel.closeMenuUnlessSelecting(
            uiState: State<MapUiState>,
            @Suppress("UNUSED_PARAMETER") offset: Offset
        ) {
            // Only these two selector states are exempt; every other state, including any added
            // later, closes the menu.
            when (uiState.value) {
                MapUiState.RoomForSplitSelector -> {}
                MapUiState.RoomsForMergeSelector -> {}
                else -> closeMenu()
            }
        }
    }
}
