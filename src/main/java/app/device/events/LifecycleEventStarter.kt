/*
 * Forwards every argument unchanged to collectDeviceEvents, running it inside repeatOnLifecycle so
 * the collection exists only while the owner is STARTED or RESUMED. The call suspends the caller
 * until the lifecycle is destroyed, so it belongs in its own coroutine.
 */
package app.device.events

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.iot.presentation.MainActivity
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.domain.auth.AuthManager
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

// Collects device and user events while the lifecycle is at least STARTED
internal suspend fun startLifecycleEvents(
    lifecycleOwner: LifecycleOwner,
    deviceModel: DeviceViewModel,
    userModel: UserViewModel,
    loadingState: MutableState<DeviceViewModel.Event.Loading?>,
    errorState: MutableState<DeviceViewModel.Event?>,
    navController: NavHostController,
    activity: MainActivity,
    nestedNavController: NavHostController,
    authManager: AuthManager,
    snackbarHostState: SnackbarHostState,
    appContext: android.content.Context
) {
    // Moving below STARTED cancels the block, and reaching STARTED again launches it afresh.
    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Each restart receives the same loadingState, errorState and controllers, so values set
        // before a stop survive into the next run.
        collectDeviceEvents(
            deviceModel = deviceModel,
            userModel = userModel,
            loadingState = loadingState,
            errorState = errorState,
            navController = navController,
            activity = activity,
            nestedNavController = nestedNavController,
            authManager = authManager,
            snackbarHostState = snackbarHostState,
            appContext = appContext
        )
    }
}
