/*
 * Defines the closed set of screens and editing modes the map presentation can be in, as singleton
 * states, so a `when` over them can be exhaustive. It also derives whether the current mode edits
 * map objects: ten states count as editing, and MapView, MainMenu, RotationEditor, EditorMenu,
 * RoomsGeneration and FurniturePicker do not.
 */
package com.gardaria.core.presentation.map

sealed class MapUiState {

    data object MapView: MapUiState()

    data object MainMenu: MapUiState()

    data object RoomsEditor: MapUiState()

    data object SplitWallsEditor: MapUiState()

    data object WallsEditor: MapUiState()

    data object ForbiddenZonesEditor: MapUiState()

    data object FurnitureEditor: MapUiState()

    data object SavedObjectsEditor: MapUiState()

    data object RotationEditor: MapUiState()

    data object RouteControls: MapUiState()

    data object TargetZoneControls: MapUiState()

    data object RoomsForMergeSelector: MapUiState()

    data object RoomForSplitSelector: MapUiState()

    data object EditorMenu: MapUiState()

    data object RoomsGeneration: MapUiState()

    data object FurniturePicker: MapUiState()
}

/**
 * Each state is checked by type one at a time, so a newly added state reads as false until it is
 * listed here.
 */
val MapUiState.isEditingObjects: Boolean
    get() = this is MapUiState.RouteControls ||
            this is MapUiState.TargetZoneControls ||
            this is MapUiState.ForbiddenZonesEditor ||
            this is MapUiState.WallsEditor ||
            this is MapUiState.RoomsEditor ||
            this is MapUiState.SplitWallsEditor ||
            this is MapUiState.RoomsForMergeSelector ||
            this is MapUiState.RoomForSplitSelector ||
            this is MapUiState.FurnitureEditor ||
            this is MapUiState.SavedObjectsEditor
