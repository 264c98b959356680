/*
 * Routes each home view-model event to the screen. Some events only write Compose states that are
 * read elsewhere. Others navigate, show a snack bar or ask the activity for BLE permissions. The
 * collector keeps no state of its own, so everything it changes is visible to whoever shares those
 * states or controllers.
 */
package app.callbacks

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.ixleto.iot.application.home.HomeViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager
import com.gardaria.core.presentation.core.scaffold.SnackBarContent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Every MutableState here is owned by the caller; this class only writes them and never reads or
 * resets them.
 */
class HomeEventCollector(
    private val activity: MainActivity,
    private val authErrorState: MutableState<HomeViewModel.Event.AuthError?>,
    private val accessErrorState: MutableState<Boolean>,
    private val configRequiredState: MutableState<HomeViewModel.Event.ConfigRequired?>,
    private val scaffoldManager: ScaffoldManager,
    private val loadingState: MutableState<HomeViewModel.Event.Loading?>,
    private val navController: NavHostController,
) : FlowCollector<HomeViewModel.Event?> {

    override suspend fun emit(value: HomeViewModel.Event?) {
        // Loading replaces the loading state and Clean sets it back to null. AccessError only ever
        // sets its flag to true, so clearing it is left to the state's owner.
        // NavigateDeviceInternal navigates to the device screen with null as its third argument.
        when (value) {
            is HomeViewModel.Event.Clean -> loadingState.value = null
            is HomeViewModel.Event.Loading -> loadingState.value = value
            is HomeViewModel.Event.ConfigRequired -> configRequiredState.value = value
            is HomeViewModel.Event.AuthError -> authErrorState.value = value
            is HomeViewModel.Event.AccessError -> accessErrorState.value = true
            is HomeViewModel.Event.NavigateDeviceInternal ->
                navController.navigate(AppDestinations.DeviceScreen(value.mac, value.destination, null))
            is HomeViewModel.Event.Navigate -> navController.navigate(value)
            is HomeViewModel.Event.Error ->
                scaffoldManager.showSnackBar(SnackBarContent(messageId = value.messageId))
            is HomeViewModel.Event.RequestBlePermissions -> activity.checkAndRequestPermissions(true)
            // A null emission is ignored, so a flow that starts with or resets to null changes
            // nothing on screen.
            null -> Unit
        }
    }
}
