/*
 * Checks the rooms drawn on the map, sends them to the device and then stores the user's room
 * names. run checks edit permission and the model state it needs, and rejects any pair of
 * overlapping rooms. It then collects the named rooms and the corner pairs. The device's map
 * config picks a location command or a plain rooms command, and saveRoomsAsync is handed to
 * sendCommands to store the collected names.
 */
package com.gardaria.core.application.map

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.commands.CmdLocation
import com.gardaria.core.api.commands.CmdMapRooms
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.FloorType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.usesLocationData
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.domain.device.map.LocationRoom
import com.gardaria.core.domain.profile.mapLocation.UserDeviceRoom
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.utils.asBasicMapPoint
import com.gardaria.core.presentation.map.utils.asPoint
import com.gardaria.core.presentation.map.utils.getAsPolygon
import app.map.actions.UpdateDeviceMapLocation
import com.gardaria.core.utils.domain.getMapConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SaveRoomsJob {
    /**
     * Launches on viewModelScope with Dispatchers.IO, so the update is cancelled with the view
     * model and does not block the caller.
     */
    fun saveRoomsAsync(
        model: MapViewModel,
        userDeviceItem: UserDeviceItem,
        currentMapId: Long?,
        currentUserRooms: HashMap<Long, UserDeviceRoom>
    ) {
        model.viewModelScope.launch(Dispatchers.IO) {
            UpdateDeviceMapLocation(model, userDeviceItem, currentMapId, currentUserRooms)()
        }
    }

    suspend fun run(model: MapViewModel) {
        if (!model._editMapEnabled.value) {
            model._eventsFlow.emit(MapViewModel.Event.CannotEditMapError)
            return
        }
        val userDeviceItem = model.userDeviceItem.value ?: return
        // Keyed by room index. Only rooms whose trimmed name is non-empty are added, so a name of
        // only spaces is skipped.
        val currentUserRooms = HashMap<Long, UserDeviceRoom>()
        val rooms = model.getCurrentRooms() ?: return
        val drawParams = model._drawParams.value ?: return
        // Overlap is tested on corners mapped through the current scale and offset. The points
        // that get saved use the untransformed corners.
        val transform = drawParams.getTransformMatrix(
            model._scale.value.toFloat(),
            model._offset.value
        )
        val mapId = model._currentMapId.value
        // Holds each room's top-left and bottom-right corner, including invalid rooms. Only the
        // CmdMapRooms branch uses it.
        val polygons = mutableListOf<Pair<Pair<Short, Short>, Pair<Short, Short>>>()
        rooms.forEach { roomA ->
            val rectA = Rect(transform.map(roomA.topLeft), transform.map(roomA.bottomRight))
            // Only valid rooms are checked, and the index comparison skips the room itself.
            // Because only roomA's corners are tested, each valid pair is tried in both orders.
            // The first overlap emits the error and returns from run, since forEach is inline, so
            // nothing is sent.
            rooms.forEach { roomB ->
                if (roomA.isValid && roomA.index != roomB.index) {
                    val polygon = Rect(transform.map(roomB.topLeft), transform.map(roomB.bottomRight)).getAsPolygon()
                    // Rooms may not overlap: no corner of roomA may lie inside roomB
                    if (polygon.contains(rectA.topLeft.asPoint) || polygon.contains(
                            rectA.topRight.asPoint
                        ) || polygon.contains(rectA.bottomLeft.asPoint) || polygon.contains(
                            rectA.bottomRight.asPoint
                        )
                    ) {
                        model._eventsFlow.emit(MapViewModel.Event.NotAllowedToSaveCrossRoomsError)
                        return
                    }
                }
            }
            val roomName = roomA.text?.trim()
            if (!roomName.isNullOrEmpty())
                currentUserRooms[roomA.index.toLong()] = UserDeviceRoom(
                    roomName,
                    roomA.topLeft.asBasicMapPoint,
                    roomA.bottomRight.asBasicMapPoint,
                    roomA.color.toNumber()
                )
            polygons.add(
                Pair(
                    roomA.topLeft.asBasicMapPoint,
                    roomA.bottomRight.asBasicMapPoint
                )
            )
        }
        // An invalid room keeps its slot as LocationRoom.empty(i), using its list position rather
        // than room.index. The list therefore stays as long as the room list.
        val locationRooms = rooms.mapIndexed { i, room ->
            if (room.isValid) {
                LocationRoom(
                    room.index,
                    room.topLeft.asBasicMapPoint,
                    room.bottomRight.asBasicMapPoint,
                    DeviceInstruction(
                        room.byteProgram
                    ),
                    FloorType.Default,
                    0
                )
            } else LocationRoom.empty(i)
        }
        // Checked only here, so a missing map id still runs the overlap check and its error event,
        // but sends nothing.
        if (mapId == null) return
        // An unset angle becomes 0, and the value is truncated, so 89.9f is sent as 89.
        val cmd = if (userDeviceItem.device.getMapConfig().usesLocationData) CmdLocation(
            LocationData(
                mapId,
                locationRooms,
                false,
                (model._cleanerMapAngle.value ?: 0f).toInt(),
                model.cleanerRoomsType
            )
        ) else CmdMapRooms(polygons)
        // saveRoomsAsync is wrapped in a lambda, so the names are stored only if sendCommands
        // invokes it.
        model.sendCommands(listOf(cmd), { saveRoomsAsync(model, userDeviceItem, mapId, currentUserRooms) }, true)
        // Clear the route points after the rooms were sent
        model.sendRoutePoints.emit(emptyList())
        model._uiState.value = MapUiState.MapView
    }
}
