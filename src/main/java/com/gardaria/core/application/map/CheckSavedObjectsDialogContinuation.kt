/*
 * Decides whether to emit ShowSavedObjectsDialog: each guard returns early, so the event fires
 * only when location, area id and center are present, the map has nothing of its own and saved
 * objects exist.
 */
package com.gardaria.core.application.map

import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.presentation.map.drawing.MapAreaObject

suspend fun MapViewModel.checkSavedObjectsDialog(
    hasLocation: Boolean,
    areaId: Long?,
    center: LocationData?,
    virtualWalls: List<MapAreaObject.VirtualWall>,
    forbiddenAreas: List<MapAreaObject.ForbiddenArea>,
    objects: List<*>,
    rooms: List<MapAreaObject.Room>
) {
    if (isSavedObjectsDialogShown) return
    if (!hasLocation ||
        areaId == null ||
        center == null) return
    // Saved objects are offered only while the map has no valid objects of its own
    if (virtualWalls.any { it.isValid }) return
    if (forbiddenAreas.any { it.isValid }) return
    // Any entry here blocks the dialog, with no validity check.
    if (objects.isNotEmpty()) return
    if (rooms.any { it.isValid }) return
    // The MAC lookup may pass null when no user device is loaded.
    if (!mapSavedObjectsConfig.hasSavedObjects(userDeviceItem.value?.userDevice?.mac)) return
    _eventsFlow.emit(MapViewModel.Event.ShowSavedObjectsDialog)
}
