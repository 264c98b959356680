/*
 * Builds the map screen's state from one snapshot of inputs passed as a positional array. It
 * publishes the derived values into the view model's flows. Devices whose map config does not use
 * location data take rooms, zones, walls and furniture straight from the device state. Other
 * devices resolve the current and saved locations first, then pick one of two sources for the
 * objects: a preview of another selected saved map, or the live device state, optionally overlaid
 * with a server preview. The result ends in a draw-parameter calculation.
 */
package app.map.actions

import com.gardaria.core.data.model.ForbiddenZoneType
import com.gardaria.core.api.commands.BatteryState
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.FoundObject
import com.gardaria.core.data.model.MapBaseData
import com.gardaria.core.data.model.MapLaserChunk
import com.gardaria.core.data.db.entity.MapPoint
import com.gardaria.core.data.model.NoGoAreaRaw
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.toMapAreaObject
import com.gardaria.core.data.model.usesLocationData
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.core.objects.rightOrNull
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.domain.device.map.LocationRoom
import com.gardaria.core.domain.device.map.MapFurniture
import com.gardaria.core.domain.device.map.MapMcuFurniture
import com.gardaria.core.domain.device.map.MapPreviewData
import com.gardaria.core.domain.device.map.defaultRoomName
import com.gardaria.core.domain.device.map.toMapAreaObjectList
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap
import com.gardaria.core.presentation.map.MapScreenConfig
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.presentation.map.drawing.MapAreaObject
import com.gardaria.core.presentation.map.drawing.MapObjectsTheme
import com.gardaria.core.presentation.map.utils.MapPointsUtils
import com.gardaria.core.presentation.map.utils.asOffset
import com.gardaria.core.presentation.map.utils.toMapRooms
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.getMapConfig
import kotlinx.coroutines.flow.update

/**
 * The array is read by index: 0 screen config, 1 device state, 2 live map points, 3 laser chunks,
 * 4 UI state, 5 user device item, 6 map points with optional contour, 7 selected-map preview, 8
 * selected map id, 9 server preview; a wrong type at an index reads as null.
 */
class MapStateLoader(
    private val viewModel: MapViewModel,
    private val emptyPreviewFlag: () -> Boolean?,
    private val args: Array<Any?>,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun load() {
        // A missing config or user device item ends the load before anything is emitted, so the
        // view model keeps its previous state.
        val config = args.getOrNull(0) as? MapScreenConfig ?: return
        val deviceState = args.getOrNull(1) as? DeviceState
        var liveMapObjects = args.getOrNull(2) as? List<Pair<Short, Short>>
        var laserState = args.getOrNull(3) as? List<MapLaserChunk>
        val uiState = args.getOrNull(4) as? MapUiState
        val userDeviceItem = args.getOrNull(5) as? UserDeviceItem ?: return

        val modelConfig = userDeviceItem.device.getMapConfig()
        // This only ever raises the laser-support flag; a later load without a laser matrix does
        // not clear it.
        if (MapPointsUtils.getLaserMatrix(laserState ?: emptyList()) != null &&
            !viewModel._isLaserMapSupported.value
        ) {
            viewModel._isLaserMapSupported.emit(true)
        }

        // These stay vars because the preview branch below clears or replaces them before drawing.
        var mapData = args.getOrNull(6) as? Pair<List<MapPoint>, List<MapPoint>?>
        val mapPreview = (args.getOrNull(7) as? Either<*, MapPreviewData>)?.rightOrNull()
        var selectedMapId = args.getOrNull(8) as? Long
        val serverPreview = (args.getOrNull(9) as? Either<*, MapPreviewData>)?.rightOrNull()

        val device = userDeviceItem.device
        // A null device state is replaced by an empty one so the progress check still gets a
        // value.
        val progressMode = DeviceUtils.isProgressMode(device, deviceState ?: DeviceState())
        // Only an explicit 0.0 locks editing; a missing or non-Double value leaves the map
        // editable.
        val mapIsNotEditable = (deviceState?.get("MapEditEnabled") as? Double) == 0.0
        val editEnabled = progressMode.not() && mapIsNotEditable.not()

        viewModel._editMapEnabled.emit(editEnabled)
        // A null battery state is not Discharge, so with no progress it still reports docked.
        viewModel._isDocked.emit(
            deviceState?.get("BatteryState") != BatteryState.Discharge && !progressMode
        )
        viewModel._isProgress.emit(progressMode)

        val mapLocations = userDeviceItem.userDevice.mapLocations ?: emptyMap()
        var mapAngle: Int?
        var staticRooms: List<MapAreaObject.Room>
        val targetAreas: List<MapAreaObject.TargetArea>
        val forbiddenZones: List<MapAreaObject.ForbiddenArea>
        val virtualWalls: List<MapAreaObject.VirtualWall>
        val mapBaseData: MapBaseData?
        val furnituresList: List<MapAreaObject.Furniture>
        var mcuFurnituresList: List<MapAreaObject.McuFurniture> = emptyList()
        var recognizedObjects: List<MapAreaObject.RecognizedObject> = emptyList()

        // Only this choice decides whether saved locations, map selection and previews are
        // considered at all.
        if (!modelConfig.usesLocationData) {
            mapAngle = deviceState?.get("MapAngle") as? Int
            targetAreas = (deviceState?.get("MapGoArea") as? List<Pair<Short, Short>>)
                ?.toTargetAreas() ?: emptyList()
            forbiddenZones = (deviceState?.get("MapNoGoArea") as? List<NoGoAreaRaw>)
                ?.toForbiddenAreas() ?: emptyList()
            virtualWalls = (deviceState?.get("VirtualWall") as? List<Pair<Short, Short>>)
                ?.toVirtualWalls() ?: emptyList()
            // Room names and colors come from the user's map stored under id 0
            val defaultMapRooms = mapLocations[0L]?.rooms?.values
            // Each wall-to-wall pair becomes a room whose id is its list index; the user room
            // matches when its two points equal start and end in either order.
            staticRooms = (deviceState?.get("MapRooms") as? List<Pair<Pair<Short, Short>, Pair<Short, Short>>>)
                ?.mapIndexed { index, (start, end) ->
                    val userRoom = defaultMapRooms?.firstOrNull {
                        (it.point1 == start || it.point2 == start) &&
                            (it.point1 == end || it.point2 == end)
                    }
                    MapAreaObject.Room(
                        index,
                        start.asOffset,
                        end.asOffset,
                        false,
                        userRoom?.name,
                        MapObjectsTheme.fromValue(userRoom?.color) ?: MapObjectsTheme.COLOR_1,
                        null,
                    )
                } ?: emptyList()
            // A server preview replaces the laser data here only while editing is allowed, even if
            // its laser state is null.
            if (serverPreview != null && editEnabled) {
                laserState = serverPreview.mapLaserState
            }
            mapBaseData = deviceState?.get("MapBase") as? MapBaseData
            furnituresList = (deviceState?.get("MapFurniture") as? List<MapFurniture>)
                ?.toMapAreaObjectList() ?: emptyList()
            mcuFurnituresList = (deviceState?.get("MapMcuFurniture") as? List<MapMcuFurniture>)
                ?.toMapAreaObjectList() ?: emptyList()
        } else {
            val currentMapId = deviceState?.get("MapCurrent") as? Long
            // A change of the device's current map drops any user selection, so the preview branch
            // below cannot fire for a stale choice.
            if (currentMapId != null && currentMapId != viewModel._currentMapId.value) {
                viewModel.cancelSelectedMap()
                selectedMapId = null
            }
            viewModel._currentMapId.emit(currentMapId)

            // The raw map is accepted only when every key is a Long and every value is
            // LocationData, otherwise the saved list is null; deleted entries are removed, and an
            // empty map yields empty lists.
            val savedLocationsMap =
                (deviceState?.get("MapLocations") as? Map<*, *>)
                    ?.takeIf { map -> map.all { it.key is Long && it.value is LocationData } }
                    ?.let { it as Map<Long, LocationData> }
                    ?.filter { !it.value.deleted }
            val savedLocations = savedLocationsMap?.values?.toList()
            viewModel._savedMapIds.emit(savedLocationsMap?.keys?.toList() ?: emptyList())

            // The device's current location drives the shown location even when a preview replaces
            // it just below.
            val loc = savedLocations?.firstOrNull { currentMapId != null && it.mapId == currentMapId }
            selectLocation(loc, mapLocations)

            val selectedIsSaved = selectedMapId != null &&
                savedLocations?.any { it.mapId == selectedMapId } == true

            // The preview branch needs a selected id that differs from the current map and appears
            // among the non-deleted saved locations.
            if (selectedMapId != null && selectedMapId != currentMapId && selectedIsSaved) {
                // Another saved map is selected: show its preview instead of the live map
                laserState = mapPreview?.mapLaserState
                // The preview's own map id, not the selected id, picks the location, so a preview
                // that does not match any saved map clears the current location.
                val previewLocation = savedLocations?.firstOrNull {
                    mapPreview != null && it.mapId == mapPreview.previewMapId
                }
                selectLocation(previewLocation, mapLocations)
                mapAngle = mapPreview?.angle
                forbiddenZones = mapPreview?.noGoAreas?.toForbiddenAreas() ?: emptyList()
                virtualWalls = mapPreview?.virtualWalls?.toVirtualWalls() ?: emptyList()
                // Room names and colors come from the user map stored under the selected id.
                staticRooms = previewLocation?.listLocationRooms
                    ?.toRooms(mapLocations[selectedMapId]) ?: emptyList()
                furnituresList = mapPreview?.furnitures?.toMapAreaObjectList() ?: emptyList()
                mapBaseData = mapPreview?.mapBase
                // Clearing these makes the points list empty and removes live markers, so nothing
                // of the current map is drawn over the preview; target areas, MCU furniture and
                // recognized objects stay empty.
                mapData = null
                liveMapObjects = null
                targetAreas = emptyList()
            } else {
                // Unlike the other branch, the angle falls back to 0 here when no location
                // matches.
                mapAngle = loc?.angle ?: 0
                targetAreas = (deviceState?.get("MapGoArea") as? List<Pair<Short, Short>>)
                    ?.toTargetAreas() ?: emptyList()
                forbiddenZones = (deviceState?.get("MapNoGoArea") as? List<NoGoAreaRaw>)
                    ?.toForbiddenAreas() ?: emptyList()
                virtualWalls = (deviceState?.get("VirtualWall") as? List<Pair<Short, Short>>)
                    ?.toVirtualWalls() ?: emptyList()
                staticRooms = loc?.listLocationRooms
                    ?.toRooms(mapLocations[currentMapId]) ?: emptyList()

                // Outside progress mode an empty preview always loads when the model supports it;
                // in progress mode it needs the flag to be exactly false and index 3 not to be a
                // Pair.
                val loadEmptyPreview = if (modelConfig.emptyPreview) {
                    if (progressMode) {
                        emptyPreviewFlag() == false && (args.getOrNull(3) as? Pair<*, *>) == null
                    } else {
                        true
                    }
                } else {
                    false
                }
                viewModel._loadEmptyPreview.emit(loadEmptyPreview)

                // A server laser state that is null or empty keeps the device's laser data.
                if (serverPreview != null && (!progressMode || loadEmptyPreview)) {
                    val serverLaserState = serverPreview.mapLaserState
                    if (!serverLaserState.isNullOrEmpty()) {
                        laserState = serverLaserState
                    }
                    // During room generation the server's rooms and angle replace the
                    // device-derived ones; a null rooms list keeps the device rooms but still
                    // takes the angle.
                    if (uiState == MapUiState.RoomsGeneration) {
                        serverPreview.rooms?.toMapRooms(device)?.let { staticRooms = it }
                        mapAngle = serverPreview.serverRoomsAngle
                    }
                    // This flag is read before the non-editing states below reset it, so it
                    // survives a load in the rooms editor.
                    if (uiState == MapUiState.RoomsEditor && viewModel.saveServMapAngle) {
                        mapAngle = serverPreview.serverRoomsAngle
                    }
                }

                val foundObjects = deviceState?.get("FoundObjects") as? List<FoundObject>
                if (!foundObjects.isNullOrEmpty()) {
                    recognizedObjects = foundObjects.toMapAreaObject()
                }
                mapBaseData = deviceState?.get("MapBase") as? MapBaseData
                furnituresList = (deviceState?.get("MapFurniture") as? List<MapFurniture>)
                    ?.toMapAreaObjectList() ?: emptyList()
                mcuFurnituresList = (deviceState?.get("MapMcuFurniture") as? List<MapMcuFurniture>)
                    ?.toMapAreaObjectList() ?: emptyList()
            }
        }

        // A null angle is emitted as null, while drawing below uses 0.
        viewModel._cleanerMapAngle.emit(mapAngle?.toFloat())

        val points = mapData?.first ?: emptyList()
        val contour = mapData?.second

        // The branches cover the listed states and null; the non-editing ones also reset the angle
        // flag and publish target areas, so target areas are frozen while any editor is open.
        val isEditing = when (uiState) {
            MapUiState.ForbiddenZonesEditor,
            MapUiState.RoomsEditor,
            MapUiState.TargetZoneControls,
            MapUiState.WallsEditor,
            MapUiState.SplitWallsEditor,
            MapUiState.RoomForSplitSelector,
            MapUiState.RoomsForMergeSelector,
            MapUiState.FurnitureEditor,
            MapUiState.FurniturePicker,
            MapUiState.RouteControls,
            MapUiState.SavedObjectsEditor -> true

            MapUiState.EditorMenu,
            MapUiState.RotationEditor,
            MapUiState.MainMenu,
            MapUiState.MapView,
            MapUiState.RoomsGeneration,
            null -> {
                viewModel.saveServMapAngle = false
                viewModel._targetAreas.emit(targetAreas)
                false
            }
        }

        // Editor states leave the published map objects untouched
        if (!isEditing) {
            viewModel._forbiddenZones.emit(forbiddenZones)
            viewModel._mapBaseData.emit(mapBaseData)
            viewModel._virtualWalls.emit(virtualWalls)
            viewModel._recognizedObjects.emit(recognizedObjects)
            viewModel._staticRooms.emit(staticRooms)
            // Furniture angles are stored relative to the map, so the map angle is added; for
            // example 30 with a map angle of 90 gives 120.
            viewModel._furnitures.update { current ->
                furnituresList.map { furniture ->
                    // Keep the already loaded image and model of a known furniture item
                    val existing = current.firstOrNull { it.uuid == furniture.uuid }
                    // A match by uuid reuses the loaded flat, image and model URL and takes the
                    // fresh angle and modification time.
                    if (existing != null) {
                        furniture.copy(
                            flat = existing.flat,
                            image = existing.image,
                            angle = furniture.angle + (mapAngle ?: 0),
                            modelUrl = existing.modelUrl,
                            lastModified = furniture.lastModified,
                        )
                    } else {
                        furniture.copy(angle = furniture.angle + (mapAngle ?: 0))
                    }
                }
            }
            viewModel._mcuFurnitures.value = mcuFurnituresList
        }

        // Drawing parameters are recomputed on every load, in editing states too, with the angle
        // defaulting to 0 and a missing contour to an empty list.
        viewModel._drawParams.value = viewModel.calculateDrawParams(
            modelConfig, config, mapAngle ?: 0,
            points, contour ?: emptyList(), laserState, liveMapObjects, isEditing
        )
    }

    /**
     * Location, rooms type and user map are set together; a null location clears the location and
     * user map but leaves the rooms type as it was.
     */
    private fun selectLocation(location: LocationData?, mapLocations: Map<Long, UserDeviceMap>) {
        if (location != null) {
            viewModel._currentLocation.value = location
            viewModel.cleanerRoomsType = location.cleanerRoomsType
            viewModel._currentUserDeviceMap.value = mapLocations[location.mapId]
        } else {
            viewModel._currentLocation.value = null
            viewModel._currentUserDeviceMap.value = null
        }
    }

    /**
     * The user map lookup uses the room id widened to Long; without a user name the default name
     * for the room type is used, and the color falls back to COLOR_1.
     */
    private fun Iterable<LocationRoom>.toRooms(userMap: UserDeviceMap?): List<MapAreaObject.Room> =
        map { room ->
            val userRoom = userMap?.rooms?.get(room.roomId.toLong())
            MapAreaObject.Room(
                room.roomId,
                room.point1.asOffset,
                room.point2.asOffset,
                false,
                userRoom?.name ?: room.roomType.defaultRoomName(viewModel.application),
                MapObjectsTheme.fromValue(userRoom?.color) ?: MapObjectsTheme.COLOR_1,
                room.deviceInstruction.program,
            )
        }
}

// Every four points describe one area; the first and third are opposite corners
private fun List<Pair<Short, Short>>.toTargetAreas(): List<MapAreaObject.TargetArea> =
    chunked(4)
        .mapIndexed { index, points ->
            MapAreaObject.TargetArea(index, points[0].asOffset, points[2].asOffset, false)
        }
        .filter { it.isValid }

/**
 * Entries with an unknown type byte are dropped, but the kept ones keep their original index, so
 * ids can have gaps; for example, if the second of three is dropped, the ids are 0 and 2.
 */
private fun Iterable<NoGoAreaRaw>.toForbiddenAreas(): List<MapAreaObject.ForbiddenArea> =
    mapIndexedNotNull { index, raw ->
        ForbiddenZoneType.fromByte(raw.type)?.let { type ->
            MapAreaObject.ForbiddenArea(
                index,
                raw.points[0].asOffset,
                raw.points[2].asOffset,
                type,
                false,
            )
        }
    }

// Every two points describe one wall
private fun List<Pair<Short, Short>>.toVirtualWalls(): List<MapAreaObject.VirtualWall> =
    chunked(2).mapIndexed { index, wall ->
        MapAreaObject.VirtualWall(index, wall.first().asOffset, wall.last().asOffset)
    }
