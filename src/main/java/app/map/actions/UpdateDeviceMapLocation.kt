/*
 * Stores a room map for one map location of the device. If mapId already has an entry, only that
 * entry's rooms are replaced; otherwise a new UserDeviceMap is built from an empty string, the
 * view model's cleanerRoomsType and the rooms. The device is then saved through updateUserDevice.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap
import com.gardaria.core.domain.profile.mapLocation.UserDeviceRoom

import java.util.HashMap

class UpdateDeviceMapLocation(
    private val viewModel: MapViewModel, 
    private val userDeviceItem: UserDeviceItem, 
    private val mapId: Long?, 
    private val map: HashMap<Long, UserDeviceRoom>
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        // Nothing happens when the device has no mapLocations. Keys are widened to Long? so that a
        // null mapId can be used as a key, which is why the map is cast back unchecked at the end.
        val mapLocations = userDeviceItem.userDevice.mapLocations?.toMutableMap<Long?, UserDeviceMap>() ?: return
        if (mapId in mapLocations) {
            mapLocations[mapId] = mapLocations[mapId]!!.copy(rooms = map)
        } else {
            mapLocations[mapId] = UserDeviceMap("", viewModel.cleanerRoomsType, map)
        }
        viewModel.updateUserDevice(userDeviceItem.userDevice.copy(mapLocations = mapLocations as Map<Long, UserDeviceMap>))
    }
}
