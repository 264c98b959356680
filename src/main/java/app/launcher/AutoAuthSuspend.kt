/*
 * Sets the launcher loading flag, polls every 250 ms until appConfig.devicesMap has entries, then
 * clears the flag, calls anonAuth and navigates to Home. There is no timeout, so a map that stays
 * empty keeps this suspended until its coroutine is cancelled.
 */
package app.launcher

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.ixleto.iot.presentation.launcher.setLauncherLoading
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.appConfig
import com.gardaria.core.application.auth.AuthViewModel
import kotlinx.coroutines.delay

internal suspend fun autoAuth(
    authViewModel: AuthViewModel, navController: NavHostController, loadingState: MutableState<Boolean>
) {
    setLauncherLoading(loadingState, true)
    // Poll until the device catalogue has been loaded
    while (appConfig.devicesMap.isEmpty()) {
        delay(250L)
    }
    setLauncherLoading(loadingState, false)
    authViewModel.anonAuth()
    navController.navigate(AppDestinations.Home)
}
