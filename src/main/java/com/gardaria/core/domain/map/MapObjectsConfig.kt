/*
 * Stores saved map drawings (walls, forbidden areas, rooms, furniture and area scale) per device
 * id in the app data store. Reads look up the current map value; each write copies that whole map,
 * changes one entry and stores the copy back.
 */
package com.gardaria.core.domain.map

import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.model.MapSavedObjects
import com.gardaria.core.presentation.map.drawing.MapAreaObject

class MapObjectsConfig(val appDataStore: AppDataStore) {

    /**
     * A null id and an id with no entry both give null.
     */
    fun getSavedObjects(deviceId: String?) = deviceId?.let { appDataStore.mapSavedObjects.value[it] }

    fun hasSavedObjects(deviceId: String?) = deviceId?.let {
        appDataStore.mapSavedObjects.value.containsKey(it)
    } ?: false

    suspend fun removeSavedObjects(deviceId: String?) {
        deviceId?.let {
            appDataStore.mapSavedObjects.editValue(
                appDataStore.mapSavedObjects.value.toMutableMap().apply { remove(deviceId) },
            )
        }
    }

    suspend fun saveObjects(
        deviceId: String,
        walls: List<MapAreaObject.VirtualWall>,
        zones: List<MapAreaObject.ForbiddenArea>,
        rooms: List<MapAreaObject.Room>,
        furniture: List<MapAreaObject.Furniture>,
        areaScale: Float,
    ) {
        appDataStore.mapSavedObjects.editValue(
            appDataStore.mapSavedObjects.value.toMutableMap().apply {
                // Overwrites any earlier entry for this id.
                put(deviceId, MapSavedObjects(walls, zones, furniture, rooms, areaScale))
            },
        )
    }
}
