package app.device.events

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.iot.presentation.MainActivity
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.domain.auth.AuthManager
import app.compose.theme.NavState
import app.screen.ScreenState
import app.state.AccessControlState

// Collects device and user events while the lifecycle is at least STARTED
internal suspend fun startLifecycleEvents(
    lifecycleOwner: LifecycleOwner,
    deviceModel: DeviceViewModel,
    userModel: UserViewModel,
    primaryStore: AccessControlState,
    secondaryStore: AccessControlState,
    firstHandler: ScreenState,
    activity: MainActivity,
    secondHandler: ScreenState,
    authManager: AuthManager,
    sessionHolder: NavState,
    appContext: android.content.Context
) {
    // repeatOnLifecycle cancels the block when the lifecycle drops below STARTED and relaunches it
    // on the next STARTED. It suspends until the lifecycle is DESTROYED.
    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Each relaunch builds new collectors and restarts collection with the device flow.
        collectDeviceEvents(
            deviceModel = deviceModel,
            userModel = userModel,
            primaryStore = primaryStore,
            secondaryStore = secondaryStore,
            firstHandler = firstHandler,
            activity = activity,
            secondHandler = secondHandler,
            authManager = authManager,
            sessionHolder = sessionHolder,
            appContext = appContext
        )
    }
}
