/*
 * Applies the pending pan, zoom and rotation of the map view to the saved map objects (rooms,
 * furniture, no-go zones and virtual walls), sends them to the device and then clears the saved
 * copy. The action reads and writes the view model's state directly. It checks edit mode, works
 * out the new cleaner angle, and maps each object's points through the draw matrix and its
 * inverse. It then builds the device commands and sends them in a fixed order with 400 ms pauses.
 * The first send is handed a callback that launches a background update of the user-device map.
 */
package com.gardaria.core.application.map

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.commands.CmdLocation
import com.gardaria.core.api.commands.CmdMapAngle
import com.gardaria.core.api.commands.CmdMapFurniture
import com.gardaria.core.api.commands.CmdMapNoGoArea
import com.gardaria.core.api.commands.CmdMapRooms
import com.gardaria.core.api.commands.CmdVirtualWall
import com.gardaria.core.data.model.DeviceInstruction
import com.gardaria.core.data.model.FloorType
import com.gardaria.core.data.model.NoGoAreaRaw
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.usesLocationData
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.domain.device.map.LocationRoom
import com.gardaria.core.domain.profile.mapLocation.UserDeviceRoom
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.utils.asBasicMapPoint
import com.gardaria.core.utils.domain.getMapConfig
import app.map.actions.UpdateDeviceMapLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the view model and changes its state flows and UI state in place, so it has no state of
 * its own.
 */
internal class ApplySavedObjectsAction(private val model: MapViewModel) {
    /**
     * Exits silently if draw params, the map config (when rotating), the user device or the map id
     * is missing. When edit mode is off it emits CannotEditMapError instead.
     */
    suspend operator fun invoke() {
        if (!model._editMapEnabled.value) {
            model._eventsFlow.emit(MapViewModel.Event.CannotEditMapError)
            return
        }

        val drawParams = model._drawParams.value ?: return
        val offset = model._offset.value
        val scale = model._scale.value
        val angle = model._rotationAngle.value

        // Cleaner map angle with the pending rotation applied, wrapped into the 0..360 range
        val cleanerMapAngle = if (angle == 0f) {
            (model._cleanerMapAngle.value ?: 0f).toInt()
        } else {
            // Kotlin's % keeps the sign of the dividend. For example, 350 + 30 gives 380 % 360 =
            // 20, while 10 - 30 gives -20 % 360 = -20, which the next branch turns into 340.
            var newAngle = ((model._cleanerMapAngle.value ?: 0f) + angle) % 360f
            if (newAngle > 360f) {
                newAngle = 360f - newAngle
            } else if (newAngle < 0f) {
                newAngle += 360f
            }
            // toInt truncates toward zero, so 20.7 becomes 20.
            val resultAngle = newAngle.toInt()
            val mapConfig = model.mapConfig.value ?: return
            // Devices without location data get the angle as a separate command followed by a
            // pause. By this point that command has already been sent, even if a later early
            // return skips every other command. For location-data devices the angle travels inside
            // CmdLocation instead.
            if (!mapConfig.usesLocationData) {
                model.sendCommands(listOf(CmdMapAngle(resultAngle)), null, true)
                delay(400)
            }
            resultAngle
        }

        // Each point goes through the forward and inverse matrices with the pending rotation
        // negated, and the result is written back into a copy of the object.
        val matrix = drawParams.getTransformMatrix()
        val invertMatrix = matrix.let { drawParams.getInvertMatrix(it) }
        val center = Offset(drawParams.dxScreenCenter, drawParams.dyScreenCenter)
        // Invalid rooms, zones and walls are kept unchanged, but every piece of furniture is
        // transformed.
        val newRooms = model._staticRooms.value.map { room ->
            if (!room.isValid) room else room.copy(
                topLeft = model.transformSavedObjectPoint(room.topLeft, matrix::map, invertMatrix::map, center, offset, scale, -angle),
                bottomRight = model.transformSavedObjectPoint(room.bottomRight, matrix::map, invertMatrix::map, center, offset, scale, -angle)
            )
        }
        val newFurnitures = model._furnitures.value.map { furniture ->
            furniture.copy(
                topLeft = model.transformSavedObjectPoint(furniture.topLeft, matrix::map, invertMatrix::map, center, offset, scale, -angle),
                topRight = model.transformSavedObjectPoint(furniture.topRight, matrix::map, invertMatrix::map, center, offset, scale, -angle),
                bottomRight = model.transformSavedObjectPoint(furniture.bottomRight, matrix::map, invertMatrix::map, center, offset, scale, -angle),
                bottomLeft = model.transformSavedObjectPoint(furniture.bottomLeft, matrix::map, invertMatrix::map, center, offset, scale, -angle),
                angle = (furniture.angle - angle).toInt(),
            )
        }
        val newForbiddenZones = model._forbiddenZones.value.map { zone ->
            if (!zone.isValid) zone else zone.copy(
                topLeft = model.transformSavedObjectPoint(zone.topLeft, matrix::map, invertMatrix::map, center, offset, scale, -angle),
                bottomRight = model.transformSavedObjectPoint(zone.bottomRight, matrix::map, invertMatrix::map, center, offset, scale, -angle)
            )
        }
        val newVirtualWalls = model._virtualWalls.value.map { wall ->
            if (!wall.isValid) wall else wall.copy(
                fromPoint = model.transformSavedObjectPoint(wall.fromPoint, matrix::map, invertMatrix::map, center, offset, scale, -angle),
                toPoint = model.transformSavedObjectPoint(wall.toPoint, matrix::map, invertMatrix::map, center, offset, scale, -angle)
            )
        }

        val cmdMapFurniture = CmdMapFurniture(
            MapAreaObject.Furniture.toMapFurnitureList(newFurnitures)
        )
        val userDeviceItem = model.userDeviceItem.value ?: return
        val hashMap = HashMap<Long, UserDeviceRoom>()
        val locationId = model._currentMapId.value

        // mapRooms gets one point pair for every room, valid or not. The hash map only gets rooms
        // whose trimmed name is non-empty, keyed by room index, so a later duplicate index
        // overwrites an earlier one.
        val mapRooms = newRooms.mapTo(ArrayList()) { room ->
            val trim = room.text?.trim()
            if (!trim.isNullOrEmpty()) {
                hashMap[room.index.toLong()] = UserDeviceRoom(
                    trim,
                    room.topLeft.asBasicMapPoint,
                    room.bottomRight.asBasicMapPoint,
                    room.color.toNumber()
                )
            }
            Pair(room.topLeft.asBasicMapPoint, room.bottomRight.asBasicMapPoint)
        }

        val locationData = model._currentLocation.value
        // Pairs each existing location room with the room at the same index and throws if newRooms
        // is shorter. Valid rooms are rebuilt with a default floor type and a zero short, and a
        // null location gives an empty list.
        val locationRooms = locationData?.listLocationRooms?.mapIndexed { index, locationRoom ->
            val room = newRooms[index]
            if (room.isValid) {
                LocationRoom(
                    room.index,
                    room.topLeft.asBasicMapPoint,
                    room.bottomRight.asBasicMapPoint,
                    DeviceInstruction(room.byteProgram),
                    FloorType.Default,
                    0.toShort(),
                )
            } else {
                locationRoom
            }
        } ?: emptyList<LocationRoom>()

        // Reaching this return means nothing beyond a possible angle command has been sent.
        if (locationId == null) return

        val deviceParams = userDeviceItem.device

        // The choice comes from the device's own map config, not from model.mapConfig.
        val commands = if (deviceParams.getMapConfig().usesLocationData) {
            listOf(
                CmdLocation(
                    LocationData(locationId, locationRooms, false, cleanerMapAngle, model.cleanerRoomsType)
                )
            )
        } else {
            listOf(
                CmdMapRooms(mapRooms)
            )
        }

        // Each zone becomes its type byte plus four corners in the order top-left, top-right,
        // bottom-right, bottom-left.
        val commandMapNoGoArea = CmdMapNoGoArea(
            newForbiddenZones.map { zone ->
                NoGoAreaRaw(
                    zone.zoneType.byte,
                    listOf(
                        zone.topLeft.asBasicMapPoint,
                        zone.topRight.asBasicMapPoint,
                        zone.bottomRight.asBasicMapPoint,
                        zone.bottomLeft.asBasicMapPoint
                    )
                )
            }
        )
        // Flattening gives from1, to1, from2, to2 and so on, so each consecutive pair of points is
        // one wall.
        val cmdVirtualWalls = CmdVirtualWall(
            newVirtualWalls.map { wall ->
                listOf(
                    wall.fromPoint.asBasicMapPoint,
                    wall.toPoint.asBasicMapPoint
                )
            }.flatten()
        )

        // Commands are sent one by one with a pause between them
        model.sendCommands(commands, { launchUserDeviceMapUpdate(model, userDeviceItem, locationId, hashMap) }, true)

        // Sending order is rooms or location, furniture, no-go zones and then walls, with a 400 ms
        // pause between each pair of sends.
        delay(400)
        model.sendCommands(listOf(cmdMapFurniture), null, true)

        delay(400)

        model.sendCommands(listOf(commandMapNoGoArea), null, true)

        delay(400)

        model.sendCommands(listOf(cmdVirtualWalls), null, true)
        // Runs only after all four sends have been issued.
        model.resetViewOffsets()

        // The saved objects are keyed by the device MAC, which is null when no user device is
        // present.
        model.mapSavedObjectsConfig.removeSavedObjects(model.userDeviceItem.value?.userDevice?.mac)

        model._uiState.value = MapUiState.MapView
        model.setSavedObjectsDialogShown(false)
    }

    companion object {
        /**
         * Runs on the IO dispatcher inside viewModelScope, so the update is cancelled together
         * with the view model.
         */
        fun launchUserDeviceMapUpdate(model: MapViewModel, userDeviceItem: UserDeviceItem, mapId: Long, rooms: HashMap<Long, UserDeviceRoom>) {
            model.viewModelScope.launch(Dispatchers.IO) {
                UpdateDeviceMapLocation(model, userDeviceItem, mapId, rooms)()
            }
        }
    }
}
