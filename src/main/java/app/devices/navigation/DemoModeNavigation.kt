/*
 * Decides where to send a user who has no devices once no password update is loading. If a startup
 * device exists, the user goes to a demo copy of it; otherwise demo mode starts and the device
 * categories screen opens.
 */
package app.devices.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.dispatch4.SimpleDispatcher
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.data.model.Device
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.ui.MainViewModel

suspend fun demoModeNavigation(
    passwordUpdateState: MutableState<NetworkState>,
    devicesWithSettings: List<*>?,
    startupDevice: Device?,
    userDeviceManager: UserDeviceManager,
    navigator: NavHostController,
    mainViewModel: MainViewModel
) {
    // A null or empty device list both count as having no devices. While the update is loading,
    // nothing happens.
    if (passwordUpdateState.value != NetworkState.LOADING &&
        devicesWithSettings.isNullOrEmpty()
    ) {
        if (startupDevice != null) {
            val dev = userDeviceManager.getOrCreateDemoDevice(startupDevice)
            navigator.navigate(AppDestinations.DeviceScreen(dev.mac, null, null), SimpleDispatcher(17))
        } else {
            mainViewModel.startDemoMode()
            navigator.navigate(AppDestinations.DeviceCategoriesScreen, SimpleDispatcher(18))
        }
    }
}
