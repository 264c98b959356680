/*
 * Sets the launcher loading flag, polls every 250 ms for the device map, then clears the flag and
 * calls anonAuth, then startDemoMode, then navigates to Home. startDemoMode therefore runs before
 * the Home destination is pushed.
 */
package app.launcher

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.ixleto.iot.presentation.launcher.readNetworkState
import com.ixleto.iot.presentation.launcher.setLauncherLoading
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.appConfig
import com.gardaria.core.application.auth.AuthViewModel
import com.gardaria.core.domain.core.network.NetworkState
import com.gardaria.core.ui.MainViewModel
import kotlinx.coroutines.delay

internal suspend fun demoModeLauncher(
    waitForNetwork: Boolean,
    authViewModel: AuthViewModel,
    mainViewModel: MainViewModel,
    navController: NavHostController,
    loadingState: MutableState<Boolean>,
    networkState: State<NetworkState>
) {
    setLauncherLoading(loadingState, true)
    // Poll while the device catalogue is still empty
    while (appConfig.devicesMap.isEmpty() && (!waitForNetwork || readNetworkState(networkState) == NetworkState.LOADED)) {
        delay(250L)
    }
    setLauncherLoading(loadingState, false)
    authViewModel.anonAuth()
    mainViewModel.startDemoMode()
    navController.navigate(AppDestinations.Home)
}
