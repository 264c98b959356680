/*
 * Builds a DynamicRoomsElement from arrays of map draw parameters, processed rooms, location data
 * and the user's device map. Each room id maps to its center, translated through translateFromRust
 * with the configured point size, and each input yields one emission.
 */
package com.gardaria.core.application.map

import com.gardaria.core.data.model.MapConfigDrawParams
import com.gardaria.core.domain.device.map.LocationData
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap
import com.gardaria.core.presentation.map.ProcessedRoom
import com.gardaria.core.presentation.map.drawing.DynamicRoomsElement
import com.gardaria.core.presentation.map.drawing.MapDrawParams
import kotlinx.coroutines.flow.FlowCollector

internal class DynamicRoomsElementCollector<T>(
    private val collector: FlowCollector<DynamicRoomsElement?> ,
    private val model: MapViewModel
)  : FlowCollector<T> {
    
    override suspend fun emit(value: T) {
        val args = value as Array<*>
        val mapParams = args.getOrNull(0) as? MapDrawParams
        val rooms = args.getOrNull(1) as? List<ProcessedRoom>
        val location = args.getOrNull(2) as? LocationData
        val mapLocation = args.getOrNull(3) as? UserDeviceMap

        // Null is emitted unless draw params and location are present, at least one room exists
        // and the model is in dynamic-rooms mode. A missing device map only leaves userDeviceRooms
        // null.
        val res = if (mapParams != null && rooms?.isNotEmpty() == true && location != null && model.isDynamicRooms) {
            // If two rooms share a roomId, associate keeps the later center. Point size falls back
            // to MapConfigDrawParams.DEFAULT when no config is loaded.
            DynamicRoomsElement(
                application = model.application,
                roomsInfo = rooms.associate { room ->
                    room.roomId to mapParams.translateFromRust(
                        room.center,
                        model.mapConfig.value?.drawParams?.pointSize ?: MapConfigDrawParams.DEFAULT.pointSize
                    )
                },
                locationRooms = location.listLocationRooms,
                userDeviceRooms = mapLocation?.rooms,
                mapDrawParams = mapParams
            )
        } else {
            null
        }
        collector.emit(res)
    }
}
