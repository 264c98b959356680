/*
 * Runs until the lifecycle is destroyed, sending home events to the screen's states only while the
 * owner is at least STARTED. Below STARTED the collection is cancelled, and it is restarted when
 * the owner returns.
 */
package app.callbacks

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController

import com.ixleto.iot.application.home.HomeViewModel
import com.ixleto.iot.presentation.MainActivity
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager

/**
 * Collects the home screen events while the lifecycle is at least STARTED.
 */
suspend fun collectHomeLifecycle(
    lifecycleOwner: LifecycleOwner,
    viewModel: HomeViewModel,
    activity: MainActivity,
    authErrorState: MutableState<HomeViewModel.Event.AuthError?>,
    accessErrorState: MutableState<Boolean>,
    configRequiredState: MutableState<HomeViewModel.Event.ConfigRequired?>,
    scaffoldManager: ScaffoldManager,
    loadingState: MutableState<HomeViewModel.Event.Loading?>,
    navController: NavHostController,
) {
    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // A new HomeEventCollector is built on each restart, but it wraps the same states, so
        // values written before a stop survive it.
        viewModel.eventsFlow.collect(
            HomeEventCollector(
                activity,
                authErrorState,
                accessErrorState,
                configRequiredState,
                scaffoldManager,
                loadingState,
                navController,
            )
        )
    }
}
