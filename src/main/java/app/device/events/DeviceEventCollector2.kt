package app.device.events

import com.ixleto.iot.presentation.MainActivity
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.domain.auth.AuthManager
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

// Helper to collect both VM flows
internal suspend fun collectDeviceEvents(
    deviceModel: DeviceViewModel,
    userModel: UserViewModel,
    primaryStore: MutableState<DeviceViewModel.Event.Loading?>,
    secondaryStore: MutableState<DeviceViewModel.Event?>,
    firstHandler: NavHostController,
    activity: MainActivity,
    secondHandler: NavHostController,
    authManager: AuthManager,
    sessionHolder: SnackbarHostState,
    appContext: android.content.Context,
) {
    // collect suspends until deviceModel.eventsFlow completes, so user events are only collected
    // after that flow ends. A fresh DeviceEventCollector is built on every call of this function.
    deviceModel.eventsFlow.collect(
        DeviceEventCollector(
            loadingState = primaryStore,
            errorState = secondaryStore,
            deviceViewModel = deviceModel,
            navController = firstHandler,
            activity = activity,
            nestedNavController = secondHandler,
        )
    )
    // Runs only once the device flow has completed normally. If that collection is cancelled, this
    // line is never reached.
    userModel.eventsFlow.collect(
        UserEventCollector(
            authManager = authManager,
            navController = firstHandler,
            snackbarHostState = sessionHolder,
            context = appContext,
        )
    )
}
