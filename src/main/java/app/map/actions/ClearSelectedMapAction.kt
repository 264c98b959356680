/*
 * Clears the selected map id first and then saves the device with its map locations replaced by
 * the given map; copy keeps every other field of userDevice unchanged.
 */
package app.map.actions

import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.profile.mapLocation.UserDeviceMap

import java.util.LinkedHashMap

class ClearSelectedMapAction(
    private val viewModel: MapViewModel, 
    private val userDeviceItem: UserDeviceItem, 
    private val map: LinkedHashMap<Long, UserDeviceMap>
) {
    suspend operator fun invoke() {
        viewModel._selectedMapId.emit(null)
        viewModel.updateUserDevice(
            userDeviceItem.userDevice.copy(
                mapLocations = map
            )
        )
    }
}
