/*
 * Suspending callable that passes userDeviceItem.userDevice, with devicePlace replaced through
 * copy, to UserDeviceManager.saveDevice. The scope argument is never read.
 */
package app.compose.lambdas

import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.data.model.DevicePlace
import com.gardaria.core.data.model.UserDeviceItem

import kotlinx.coroutines.CoroutineScope

class SaveDevicePlaceCoroutine(
    val userDeviceManager: UserDeviceManager,
    val userDeviceItem: UserDeviceItem,
    val devicePlace: DevicePlace,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        userDeviceManager.saveDevice(
            userDeviceItem.userDevice.copy(
                devicePlace = devicePlace,
            )
        )
    }
}
