/*
 * Sends the user's target areas to the device as one go-to-area command, then returns the screen
 * to the map view. When map editing is disabled, it emits CannotEditMapError and sends nothing.
 */
package com.gardaria.core.application.map

import com.gardaria.core.api.commands.CmdMapGoArea
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.utils.asBasicMapPoint

object GoAreaJob {
    suspend fun run(model: MapViewModel) {
        if (!model._editMapEnabled.value) {
            model._eventsFlow.emit(MapViewModel.Event.CannotEditMapError)
            return
        }
        // Each target area is sent as its four corners
        val targetAreas = model._targetAreas.value.map {
            listOf(
                it.topLeft.asBasicMapPoint,
                it.topRight.asBasicMapPoint,
                it.bottomRight.asBasicMapPoint,
                it.bottomLeft.asBasicMapPoint
            )
        }.flatten()
        val cmd = CmdMapGoArea(targetAreas)
        model.sendCommands(listOf(cmd), null, true)
        model._uiState.value = MapUiState.MapView
    }
}
