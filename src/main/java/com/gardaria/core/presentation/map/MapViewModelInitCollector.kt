/*
 * Turns each combined snapshot of map inputs into one MapDrawParams emission for the downstream
 * collector, or into null when the screen config, the selected device or its map config is
 * missing. Along the way it pushes derived flags and map objects into the MapViewModel's mutable
 * flows, so the view model's state and the drawn map come from the same snapshot. Map objects are
 * read either straight from the device state or, when the map config uses location data, from the
 * saved map locations, where a selected saved map other than the current one is shown from its
 * preview. The editable object lists are pushed only outside the editor states, while draw
 * parameters are computed for every snapshot that passes the checks.
 */
package com.gardaria.core.presentation.map

import com.gardaria.core.api.commands.BatteryState
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.ForbiddenZoneType
import com.gardaria.core.data.model.NoGoAreaRaw
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getLaserMatrix
import com.gardaria.core.data.model.getLaserParams
import com.gardaria.core.data.model.getUsesLocationData
import com.gardaria.core.data.model.toMapAreaObject
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.core.objects.rightOrNull
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.domain.device.map.MapPreviewData
import com.gardaria.core.presentation.map.utils.MapAreaObject
import com.gardaria.core.presentation.map.utils.getAsOffset
import com.gardaria.core.presentation.map.utils.toMapRooms
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.domain.getMapConfig
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts a flow of combined values to the downstream draw-params collector; it writes many of the
 * model's underscore-prefixed flows directly, and reads saveRef's current element on each emission
 * rather than a copy taken at construction.
 */
class MapViewModelInitCollector(
    private val downstream: FlowCollector<MapDrawParams?>,
    private val model: MapViewModel,
    private val saveRef: Ref.ObjectRef<Boolean?>,
) : FlowCollector<Any?> {
    /**
     * Each call ends in exactly one downstream emission, either null through emitEmpty or the
     * computed params.
     */
    override suspend fun emit(value: Any?) {
        // args: [ghostScreenState, state, recognizedPointList, mapLaserRoutePoint?, mUiState, mSelectedDevice?,
        //        mapPointsData?, selectedMapPreview?, mapId?, mapPreview?]
        val args = value as Array<Any?>
        // Without a screen config nothing can be drawn, so null is sent and the rest of the
        // snapshot is ignored.
        val ghostScreenState =
            args.getOrNull(0) as? MapScreenConfig
                ?: run {
                    emitEmpty()
                    return@emit
                }
        val state = args.getOrNull(1) as? DeviceState
        var recognizedPointList = args.getOrNull(2) as? List<Pair<Int, Int>>

        var mapLaserRoutePoint = args.getOrNull(3) as? Pair<*, *>
        val mUiState = args.getOrNull(4) as? MapUiState
        val mSelectedDevice = args.getOrNull(5) as? UserDeviceItem
        val mapConfig = mSelectedDevice?.device?.getMapConfig()
        // Both the device and its map config are required; either one missing yields a null
        // emission.
        if (mSelectedDevice == null || mapConfig == null) {
            emitEmpty()
            return@emit
        }
        // The flag is only ever raised here, never lowered, and is emitted only when it actually
        // changes.
        if (mapLaserRoutePoint != null && !model._isLaserMapSupported.value) {
            model._isLaserMapSupported.emit(true)
        }
        var mapPointsData = args.getOrNull(6) as? Pair<*, *>
        val selectedMapPreview =
            (args.getOrNull(7) as? Either<*, MapPreviewData>)?.rightOrNull()

        var mapId = args.getOrNull(8) as? Long
        val mapPreview =
            (args.getOrNull(9) as? Either<*, MapPreviewData>)?.rightOrNull()

        // A missing state is replaced by an empty DeviceState so the progress check still gets a
        // value.
        val isProgressMode =
            DeviceUtils.isProgressMode(
                mSelectedDevice.device,
                state ?: DeviceState(),
            )

        // Editing counts as enabled unless the state holds exactly 0.0, so a missing or non-Double
        // value leaves it enabled.
        val mapEditEnabled = (state?.get("MapEditEnabled") as? Double) != 0.0
        val editMapEnabled = !isProgressMode && mapEditEnabled
        model._editMapEnabled.emit(editMapEnabled)
        // Any battery state other than Discharge, including a missing one, counts as docked;
        // progress mode overrides it to false.
        val isDocked = state?.get("BatteryState") != BatteryState.Discharge
        model._isDocked.emit(isDocked && !isProgressMode)
        model._isProgress.emit(isProgressMode)

        val roomNames = mSelectedDevice.userDevice.roomNames

        var angle: Int?
        val goAreas: List<MapAreaObject.TargetArea>
        val noGoAreas: List<MapAreaObject.ForbiddenArea>
        val virtualWalls: List<MapAreaObject.VirtualWall>
        var mapRoomContour: List<MapAreaObject.Room>
        var foundObjects: List<MapAreaObject> = emptyList()
        // Two sources of map objects: without location data every object comes from the device
        // state; with it, objects depend on which saved map is current or selected.
        if (!mapConfig.getUsesLocationData()) {
            angle = state?.get("MapAngle") as? Int
            // Points come in groups of four per area; index is the group position before
            // filtering, so kept areas can have gaps in their indices.
            goAreas =
                (state?.get("MapGoArea") as? List<Pair<Int, Int>>)
                    ?.chunked(4)
                    ?.mapIndexed { index, areaData ->
                        MapAreaObject.TargetArea(
                            index = index,
                            point1 = areaData[0].getAsOffset(),
                            point2 = areaData[1].getAsOffset(),
                            point3 = areaData[2].getAsOffset(),
                            point4 = areaData[3].getAsOffset(),
                            false,
                        )
                    }?.filter { it.isValid }
                    ?: emptyList()

            // Areas with an unknown zone type are dropped while keeping their original index, e.g.
            // types valid, unknown, valid give indices 0 and 2.
            noGoAreas =
                (state?.get("MapNoGoArea") as? List<NoGoAreaRaw>)?.mapIndexedNotNull { index, area ->
                    ForbiddenZoneType.fromByte(area.type)?.let { type ->
                        MapAreaObject.ForbiddenArea(
                            index = index,
                            point1 = area.points[0].getAsOffset(),
                            point2 = area.points[1].getAsOffset(),
                            point3 = area.points[2].getAsOffset(),
                            point4 = area.points[3].getAsOffset(),
                            type = type,
                            false,
                        )
                    }
                } ?: emptyList()

            // Points pair up as wall ends; an odd trailing point becomes a wall whose two ends are
            // the same point.
            virtualWalls =
                (state?.get("VirtualWall") as? List<Pair<Int, Int>>)?.chunked(2)?.mapIndexed { index, wallData ->
                    MapAreaObject.VirtualWall(
                        index = index,
                        point1 = wallData.first().getAsOffset(),
                        point2 = wallData.last().getAsOffset(),
                    )
                } ?: emptyList()

            mapRoomContour =
                (state?.get("MapRooms") as? List<Pair<Pair<Int, Int>, Pair<Int, Int>>>)?.mapIndexed { index, point ->
                    val nameData = roomNames?.get("0/$index")
                    // An unknown or missing color name falls back to COLOR_1.
                    MapAreaObject.Room(
                        index,
                        point.first.getAsOffset(),
                        point.second.getAsOffset(),
                        false,
                        nameData?.name,
                        nameData?.color?.let { colorString ->
                            runCatching { MapObjectsTheme.valueOf(colorString) }.getOrNull()
                                ?: MapObjectsTheme.COLOR_1
                        } ?: MapObjectsTheme.COLOR_1,
                        null,
                    )
                } ?: emptyList()
            // While editing is enabled, the preview's laser state replaces the route from the
            // snapshot, even when the preview holds none.
            if (mapPreview != null && editMapEnabled) {
                mapLaserRoutePoint = mapPreview.mapLaserState
            }
        } else {
            val currentMap = state?.get("MapCurrent") as? Long
            // When the device reports a different current map, any selection is cancelled and the
            // local mapId cleared, so the branch below shows the new current map.
            if (currentMap != null && currentMap != model._currentMapId.value) {
                model.cancelSelectedMap()
                mapId = null
            }
            model._currentMapId.emit(currentMap)

            // Locations are used only when every entry is a map id with its location data
            val mapLocations =
                (state?.get("MapLocations") as? Map<*, *>)
                    ?.takeIf { locations ->
                        locations.all { (key, value) -> key is Long && value is LocationData }
                    }?.let { it as Map<Long, LocationData> }
                    ?.filterValues { !it.deleted }
            // Stays null when the locations are missing or contain any entry of another type;
            // deleted maps are already removed.
            val mapList = mapLocations?.values?.toList()
            // Saved ids exclude deleted maps and fall back to an empty set.
            model._savedMapIds.emit(mapLocations?.keys ?: emptySet())

            // The selected map must be one of the non-deleted saved locations to be treated as
            // saved.
            val isSavedMap =
                mapId != null && mapList?.isNotEmpty() == true && mapList.any { it.mapId == mapId }

            if (mapId != null && mapId != currentMap && isSavedMap) {
                // Another saved map is selected: show its preview instead of the current map
                mapLaserRoutePoint = selectedMapPreview?.mapLaserState
                // The preview's angle may be null; the draw step then uses 0.
                angle = selectedMapPreview?.angle
                // A preview of a non-current map carries no target areas.
                goAreas = emptyList()
                noGoAreas =
                    selectedMapPreview?.noGoAreas?.mapIndexedNotNull { index, area ->
                        ForbiddenZoneType.fromByte(area.type)?.let { type ->
                            MapAreaObject.ForbiddenArea(
                                index = index,
                                point1 = area.points[0].getAsOffset(),
                                point2 = area.points[1].getAsOffset(),
                                point3 = area.points[2].getAsOffset(),
                                point4 = area.points[3].getAsOffset(),
                                type = type,
                                false,
                            )
                        }
                    } ?: emptyList()
                virtualWalls =
                    selectedMapPreview?.virtualWalls?.chunked(2)?.mapIndexed { index, wallData ->
                        MapAreaObject.VirtualWall(
                            index = index,
                            point1 = wallData.first().getAsOffset(),
                            point2 = wallData.last().getAsOffset(),
                        )
                    } ?: emptyList()
                // Rooms use their own roomId as index, while the name lookup key uses the list
                // position under the selected map id.
                mapRoomContour =
                    mapList?.firstOrNull { it.mapId == mapId }?.listLocationRooms?.mapIndexed { index, point ->
                        val name = roomNames?.get("$mapId/$index")
                        MapAreaObject.Room(
                            point.roomId,
                            point.point1.getAsOffset(),
                            point.point2.getAsOffset(),
                            false,
                            name?.name,
                            name?.color?.let { colorString ->
                                runCatching { MapObjectsTheme.valueOf(colorString) }.getOrNull()
                                    ?: MapObjectsTheme.COLOR_1
                            } ?: MapObjectsTheme.COLOR_1,
                            point.program,
                        )
                    } ?: emptyList()
                // Recognized points and map points belong to the current map, so they are cleared;
                // the draw step then gets empty point and contour lists.
                recognizedPointList = null
                mapPointsData = null
            } else {
                val selectedMapLocation = mapList?.firstOrNull { it.mapId == currentMap }
                // A current map missing from the locations gives an angle of 0.
                angle = selectedMapLocation?.angle ?: 0

                goAreas =
                    (state?.get("MapGoArea") as? List<Pair<Int, Int>>)
                        ?.chunked(4)
                        ?.mapIndexed { index, areaData ->
                            MapAreaObject.TargetArea(
                                index = index,
                                point1 = areaData[0].getAsOffset(),
                                point2 = areaData[1].getAsOffset(),
                                point3 = areaData[2].getAsOffset(),
                                point4 = areaData[3].getAsOffset(),
                                false,
                            )
                        }?.filter { it.isValid }
                        ?: emptyList()

                noGoAreas =
                    (state?.get("MapNoGoArea") as? List<NoGoAreaRaw>)
                        ?.mapIndexedNotNull { index, area ->
                            ForbiddenZoneType.fromByte(area.type)?.let { type ->
                                MapAreaObject.ForbiddenArea(
                                    index = index,
                                    point1 = area.points[0].getAsOffset(),
                                    point2 = area.points[1].getAsOffset(),
                                    point3 = area.points[2].getAsOffset(),
                                    point4 = area.points[3].getAsOffset(),
                                    type = type,
                                    false,
                                )
                            }
                        } ?: emptyList()

                virtualWalls =
                    (state?.get("VirtualWall") as? List<Pair<Int, Int>>)?.chunked(2)?.mapIndexed { index, wallData ->
                        MapAreaObject.VirtualWall(
                            index = index,
                            point1 = wallData.first().getAsOffset(),
                            point2 = wallData.last().getAsOffset(),
                        )
                    } ?: emptyList()
                // Names are looked up under the current map id and the room's list position.
                mapRoomContour =
                    selectedMapLocation?.listLocationRooms?.mapIndexed { index, point ->
                        val name = roomNames?.get("$currentMap/$index")
                        MapAreaObject.Room(
                            point.roomId,
                            point.point1.getAsOffset(),
                            point.point2.getAsOffset(),
                            false,
                            name?.name,
                            name?.color?.let { colorString ->
                                runCatching { MapObjectsTheme.valueOf(colorString) }.getOrNull()
                                    ?: MapObjectsTheme.COLOR_1
                            } ?: MapObjectsTheme.COLOR_1,
                            point.program,
                        )
                    } ?: emptyList()

                // Example: emptyPreview true, in progress mode, saveRef holding false and no laser
                // route in the raw argument gives true; a null saveRef element gives false.
                val loadServPreview =
                    mapConfig.emptyPreview &&
                        (!isProgressMode || (saveRef.element == false && (args.getOrNull(3) as? Pair<*, *>) == null))
                model._loadEmptyPreview.emit(loadServPreview)

                // The preview is applied outside progress mode, or in progress mode only when the
                // empty-preview load is active.
                if (mapPreview != null && (!isProgressMode || loadServPreview)) {
                    val mapLaserState = mapPreview.mapLaserState
                    // An empty laser state from the preview never replaces the snapshot's route.
                    if (mapLaserState != null && mapLaserState.first.isNotEmpty()) {
                        mapLaserRoutePoint = mapLaserState
                    }
                    // During room generation the server's rooms replace the contour only when
                    // conversion returns a list, but the server angle is taken either way.
                    if (mUiState == MapUiState.RoomsGeneration) {
                        mapPreview.rooms?.toMapRooms(mSelectedDevice.device)?.let { mapRoomContour = it }
                        angle = mapPreview.serverRoomsAngle
                    }
                    // In the rooms editor the server angle is kept only while saveServMapAngle is
                    // set; it is cleared once the UI leaves the editor states.
                    if (mUiState == MapUiState.RoomsEditor && model.saveServMapAngle) {
                        angle = mapPreview.serverRoomsAngle
                    }
                }

                // Проверка на наличие целей, отслеживаемых устройством в списке целей и рисование
                val fo = (state?.get("FoundObjects") as? List<*>)
                // Found objects are read only in this branch; elsewhere the list stays empty.
                if (fo != null && fo.isNotEmpty()) {
                    foundObjects = fo.toMapAreaObject()
                }
            }
        }

        // The angle can be null here; only the draw call falls back to 0.
        model._cleanerMapAngle.emit(angle)

        // Without point data both the points and the contour end up empty.
        val mapPoints = mapPointsData?.let { getMapPoints(it) } ?: emptyList()
        val mapContourPoints = mapPointsData?.let { getContourPoints(it) }
        // The when has no else branch, so each new MapUiState value must be placed in one of these
        // groups.
        val isEditorState =
            when (mUiState) {
                MapUiState.ForbiddenZonesEditor,
                MapUiState.RoomsEditor,
                MapUiState.TargetZoneControls,
                MapUiState.WallsEditor,
                MapUiState.RouteControls,
                -> true
                MapUiState.EditorMenu,
                MapUiState.RotationEditor,
                MapUiState.MainMenu,
                MapUiState.MapView,
                MapUiState.RoomsGeneration,
                null,
                -> false
            }
        // In editor states the model's lists are left untouched, so objects being edited are not
        // overwritten by new snapshots, while drawing still uses the freshly parsed ones.
        if (!isEditorState) {
            model.saveServMapAngle = false

            model._targetAreas.emit(goAreas)
            model._forbiddenZones.emit(noGoAreas)
            model._rooms.emit(mapRoomContour)
            model._virtualWalls.emit(virtualWalls)
            model._recognizedObjects.emit(foundObjects)
        }

        // The editor flag is passed as progress, so editor states are drawn in that mode.
        val params =
            model.calculateDrawParams(
                mapConfig = mapConfig,
                ghostScreenConfig = ghostScreenState,
                angle = angle ?: 0,
                pointData = mapPoints,
                contourPoints = mapContourPoints ?: emptyList(),
                laserPoints = mapLaserRoutePoint?.getLaserMatrix(),
                laserParams = mapLaserRoutePoint?.getLaserParams(),
                referenceObject = recognizedPointList,
                rootGoAreas = goAreas,
                rootNoGoAreas = noGoAreas,
                rootVirtualWalls = virtualWalls,
                rootRooms = mapRoomContour,
                progress = isEditorState,
            )

        // Emitted even when nothing changed, so downstream receives one value per input snapshot.
        downstream.emit(params)
    }

    /**
     * Null tells downstream there is nothing to draw for this snapshot.
     */
    private suspend fun emitEmpty() {
        downstream.emit(null)
    }
}
