/*
 * Builds a CmdLocation for one map and, only when a user device item is present, sends it with a
 * callback that stores the map's name in the device's map locations. Room data is taken from the
 * model only for already saved map ids.
 */
package app.map.actions

import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.commands.CmdLocation
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.domain.device.map.LocationRoom
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap
import com.gardaria.core.presentation.map.utils.asBasicMapPoint
import kotlinx.coroutines.launch

suspend fun saveMapLocation(model: MapViewModel, mapId: Long, mapName: String) {
    // A null saved-id set counts as empty, so the map is treated as unsaved and gets
    // getEmptyLocationRooms.
    val locationRooms = if (mapId in (model._savedMapIds.value ?: emptySet())) {
        // Dynamic rooms reuse the current location's rooms, falling back to getEmptyLocationRooms
        // when there is no current location.
        if (model.isDynamicRooms) {
            model._currentLocation.value?.listLocationRooms ?: model.getEmptyLocationRooms()
        } else {
            // Static rooms map one-to-one by index, and a missing byteProgram is sent as an empty
            // byte array.
            model._staticRooms.value.map { room ->
                LocationRoom(
                    roomId = room.index,
                    point1 = room.topLeft.asBasicMapPoint,
                    point2 = room.bottomRight.asBasicMapPoint,
                    deviceInstruction = DeviceInstruction(room.byteProgram ?: byteArrayOf()),
                )
            }
        }
    } else {
        model.getEmptyLocationRooms()
    }

    // A null map angle is sent as 0, and toInt truncates, so 12.9 becomes 12.
    val cmd = CmdLocation(
        LocationData(
            mapId = mapId,
            angle = (model._cleanerMapAngle.value ?: 0f).toInt(),
            deleted = false,
            listLocationRooms = locationRooms,
            cleanerRoomsType = model.cleanerRoomsType,
        )
    )

    // With no user device item, no command is sent and no map location is stored.
    model.userDeviceItem.value?.let { deviceItem ->
        var nextMapLocations = deviceItem.userDevice.mapLocations ?: emptyMap()
        // Existing entries keep their other fields and only take the new name.
        if (mapId in nextMapLocations) {
            nextMapLocations =
                nextMapLocations.toMutableMap()
                    .apply {
                        this[mapId] = getValue(mapId).copy(name = mapName)
                    }

        } else {
            nextMapLocations = nextMapLocations.toMutableMap().apply {
                this[mapId] =
                    UserDeviceMap(
                        mapName,
                        model.cleanerRoomsType,
                        emptyMap(),
                    )
            }
        }

        // The device record is changed only inside this callback, as a separate coroutine in
        // viewModelScope.
        model.sendCommands(
            listOf(cmd),
            {
                model.viewModelScope.launch {
                    updateUserDeviceMap(deviceItem, nextMapLocations, model)
                }
            },
            true
        )
    }
}
