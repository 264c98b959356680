/*
 * Splits the room chosen for splitting along the drawn split wall, once editing is allowed. It
 * builds one split command from the current map id, the room id and the wall's two end points,
 * sends it, then clears the room and wall so the next split starts fresh.
 */
package com.gardaria.core.application.map

import com.gardaria.core.api.commands.CmdSplitRoom
import com.gardaria.core.domain.device.map.SplitRoomsData
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.utils.asBasicMapPoint

object JobHolder {
    suspend fun run(model: MapViewModel) {
        if (!model._editMapEnabled.value) {
            model._eventsFlow.emit(MapViewModel.Event.CannotEditMapError)
            return
        }
        // A missing input ends the job silently, with no error event and no state change.
        if (model._currentMapId.value == null || model._selectedRoomForSplit.value == null || model._splitWall.value == null) return

        val cmd = CmdSplitRoom(SplitRoomsData(model._currentMapId.value!!, model._selectedRoomForSplit.value!!.roomId, model._splitWall.value!!.fromPoint.asBasicMapPoint, model._splitWall.value!!.toPoint.asBasicMapPoint))
        model.sendCommands(listOf(cmd), null, true)

        model._uiState.value = MapUiState.MapView
        model._selectedRoomForSplit.value = null
        model._splitWall.value = null
    }
}
