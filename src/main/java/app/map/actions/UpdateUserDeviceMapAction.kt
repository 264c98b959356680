/*
 * Replaces the device's whole map-locations map with the given one and passes the copied device to
 * updateUserDevice, leaving other device fields unchanged.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap

suspend fun updateUserDeviceMap(
    userDeviceItem: UserDeviceItem,
    maps: Map<Long, UserDeviceMap>,
    viewModel: MapViewModel,
) {
    viewModel.updateUserDevice(
        userDeviceItem.userDevice.copy(mapLocations = maps),
    )
}
