/*
 * Sends the current virtual walls to the device as one command, then clears route points and
 * returns the UI to the map view.
 */
package com.gardaria.core.application.map

import com.gardaria.core.api.commands.CmdVirtualWall
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.utils.asBasicMapPoint

internal suspend fun MapViewModel.sendVirtualWallsJob() {
    // If map editing is disabled, an error event is emitted and nothing is sent.
    if (!_editMapEnabled.value) {
        this._eventsFlow.emit(MapViewModel.Event.CannotEditMapError)
        return
    }

    // A null result stops here, with no command sent and no state change.
    val getCurrentVirtualWallsCoordinates = getCurrentVirtualWalls() ?: return

    // Each wall adds two points in order: its from point, then its to point. Two walls therefore
    // give four points.
    val virtualWallObject = CmdVirtualWall(
        points = getCurrentVirtualWallsCoordinates
            .map {
                listOf(
                    it.fromPoint.asBasicMapPoint,
                    it.toPoint.asBasicMapPoint
                )
            }.flatten()
    )

    sendCommands(listOf(virtualWallObject), null, true)

    this.sendRoutePoints.emit(listOf())
    this._uiState.value = MapUiState.MapView
}
