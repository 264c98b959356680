/*
 * When the cleaner room type is Static, stores the given room points under mapId in a copy of the
 * device's map locations. It then passes the updated user device to the view model. For any other
 * room type it does nothing.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.device.map.CleanerRoomsType
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap
import com.gardaria.core.presentation.map.drawing.MapAreaObject

internal class UserDeviceMapUpdater(
    private val viewModel: MapViewModel,
    private val item: UserDeviceItem,
    private val mapId: Long?,
    private val rooms: HashMap<Int, MutableList<MapAreaObject.StaticRoomPoints>>?
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun update() {
        // A mutable copy is edited, so the item's own map is left as is, and null locations start
        // from an empty map.
        val mapLocations = item.userDevice.mapLocations?.toMutableMap<Long?, UserDeviceMap>() ?: mutableMapOf()

        if (viewModel.cleanerRoomsType == CleanerRoomsType.Static) {

            if (mapLocations.containsKey(mapId)) {
                val mapItem = mapLocations[mapId]
                // An existing entry keeps its other fields, and only its rooms are replaced,
                // possibly by null.
                mapLocations[mapId] = mapItem!!.copy(rooms = rooms)
            } else {
                // A new entry gets an empty name and the view model's current room type.
                mapLocations[mapId] = UserDeviceMap(
                    name = "",
                    type = viewModel.cleanerRoomsType,
                    rooms = rooms,
                )
            }

            val userDevice = item.userDevice.copy(
                mapLocations = mapLocations as Map<Long, UserDeviceMap>
            )

            viewModel.updateUserDevice(userDevice)
        }
    }
}
