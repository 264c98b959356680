package app.device.events

import com.ixleto.iot.presentation.MainActivity
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.domain.auth.AuthManager
import app.compose.theme.NavState
import app.screen.ScreenState
import app.state.AccessControlState

// Helper to collect both VM flows
internal suspend fun collectDeviceEvents(
    deviceModel: DeviceViewModel,
    userModel: UserViewModel,
    primaryStore: AccessControlState,
    secondaryStore: AccessControlState,
    firstHandler: ScreenState,
    activity: MainActivity,
    secondHandler: ScreenState,
    authManager: AuthManager,
    sessionHolder: NavState,
    appContext: android.content.Context,
) {
    // collect suspends until deviceModel.eventsFlow completes, so user events are only collected
    // after that flow ends. A fresh DeviceEventCollector is built on every call of this function.
    deviceModel.eventsFlow.collect(
        DeviceEventCollector(
            primaryStore = primaryStore,
            secondaryStore = secondaryStore,
            deviceModel = deviceModel,
            firstHandler = firstHandler,
            activity = activity,
            secondHandler = secondHandler,
        )
    )
    // Runs only once the device flow has completed normally. If that collection is cancelled, this
    // line is never reached.
    userModel.eventsFlow.collect(
        UserEventCollector(
            authManager = authManager,
            firstHandler = firstHandler,
            sessionHolder = sessionHolder,
            appContext = appContext,
        )
    )
}
