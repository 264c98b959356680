/*
 * Collects the device and user view model event flows at the same time and routes each event to a
 * collector built from the given UI state, navigation controllers, activity, auth manager and
 * snackbar host. Device events run in a launched child coroutine and user events in the calling
 * coroutine. The function returns only when both collections end, and cancelling the caller stops
 * both.
 */
package app.device.events

import com.ixleto.iot.presentation.MainActivity
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.domain.auth.AuthManager
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// Helper to collect both VM flows
internal suspend fun collectDeviceEvents(
    deviceModel: DeviceViewModel,
    userModel: UserViewModel,
    loadingState: MutableState<DeviceViewModel.Event.Loading?>,
    errorState: MutableState<DeviceViewModel.Event?>,
    navController: NavHostController,
    activity: MainActivity,
    nestedNavController: NavHostController,
    authManager: AuthManager,
    snackbarHostState: SnackbarHostState,
    appContext: android.content.Context,
) = coroutineScope {
    // Both flows are collected side by side, since the device's events never complete. A fresh
    // DeviceEventCollector is built on every call of this function.
    launch {
        // If this collection throws, coroutineScope cancels the user collection as well and
        // rethrows to the caller.
        deviceModel.eventsFlow.collect(
            DeviceEventCollector(
                loadingState = loadingState,
                errorState = errorState,
                deviceViewModel = deviceModel,
                navController = navController,
                activity = activity,
                nestedNavController = nestedNavController,
            )
        )
    }
    // A new UserEventCollector is also built on each call, with the application context passed in
    // as its context.
    userModel.eventsFlow.collect(
        UserEventCollector(
            authManager = authManager,
            navController = navController,
            snackbarHostState = snackbarHostState,
            context = appContext,
        )
    )
}
