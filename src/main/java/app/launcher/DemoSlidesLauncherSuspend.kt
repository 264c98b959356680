/*
 * Sets the launcher loading flag and waits in 250 ms steps for the device map. It then clears the
 * flag, calls anonAuth and navigates to a DemoSlides destination built with no arguments.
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
import kotlinx.coroutines.delay

internal suspend fun demoSlidesLauncher(
    waitForNetwork: Boolean,
    authViewModel: AuthViewModel,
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
    navController.navigate(
        AppDestinations.DemoSlides()
    )
}
