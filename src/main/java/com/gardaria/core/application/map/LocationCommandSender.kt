/*
 * Sends the edited room locations of the current map to the device, then updates the stored device
 * map location. sendLocationCommands first requires map editing to be enabled. It then reads the
 * map id, device, rooms and angle from the view model, sends one location command and switches the
 * UI back to the map view. launchLocationCommands is passed to sendCommands as its callback.
 */
package com.gardaria.core.application.map

import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.commands.CmdLocation
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.presentation.map.MapUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.map.actions.UpdateDeviceMapLocation
import com.gardaria.core.domain.profile.mapLocation.UserDeviceRoom

public object LocationCommandSender {

    fun launchLocationCommands(rooms: Map<*, *>?, model: MapViewModel, userDevice: UserDeviceItem, mapId: Long?) {

        // Runs on the IO dispatcher only when the current map has rooms
        rooms?.let {
            @Suppress("UNCHECKED_CAST")
            model.viewModelScope.launch(Dispatchers.IO) {
                // The HashMap copy keeps the update apart from later changes to the source map.
                UpdateDeviceMapLocation(model, userDevice, mapId, HashMap(it as Map<Long, UserDeviceRoom>))()
            }
        }
    }

    suspend fun sendLocationCommands(model: MapViewModel) {
        if (!model._editMapEnabled.value) {
            model._eventsFlow.emit(MapViewModel.Event.CannotEditMapError)
            return
        }
        val currentMapId = model._currentMapId.value
        // Returns without emitting any event when the device or the room list is missing, unlike
        // the edit check above.
        val userDevice = model.userDeviceItem.value ?: return
        val userDeviceMap = model._currentUserDeviceMap.value
        val listOfCleanerMapRooms = userDeviceMap?.rooms
        val rooms = model._currentLocation.value?.listLocationRooms ?: return

        if (currentMapId != null) {

            // A missing angle counts as 0, and toInt truncates, so 89.9f becomes 89.
            val mapAngle = (model._cleanerMapAngle.value ?: 0f).toInt()
            val commandLocation = CmdLocation(LocationData(currentMapId, rooms, false, mapAngle, model.cleanerRoomsType))

            // The follow-up update uses the rooms of the current user device map, not the location
            // room list sent in the command.
            model.sendCommands(listOf(commandLocation), { launchLocationCommands(listOfCleanerMapRooms, model, userDevice, currentMapId) }, true)
            model._uiState.value = MapUiState.MapView
        }
    }
}
