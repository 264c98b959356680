/*
 * Builds the app's Compose navigation graph, in which one NavHost maps string routes to screens
 * and wraps each screen in DefaultAnimation. Activity-level objects passed into AppNavGraph (the
 * activity, shared view models, managers, scaffold manager and snackbar host) are handed down
 * unchanged, while per-route view models come from viewModel() and are scoped to that route's
 * back-stack entry. Control starts at "launcher", and the region route sends the user back to it
 * after a choice.
 */
package com.ixleto.iot.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ixleto.iot.MainActivity
import com.ixleto.iot.presentation.auth.LauncherScreen
import com.ixleto.iot.presentation.auth.sign_in.AuthScreen
import com.ixleto.iot.presentation.device.DeviceScreen
import com.ixleto.iot.presentation.home.HomeScreen
import com.ixleto.iot.presentation.home.HomeViewModel
import com.ixleto.iot.presentation.profile.ProfileScreen
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.auth.AuthViewModel
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.presentation.DefaultAnimation
import com.gardaria.core.presentation.auth.RegionScreen
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager
import com.gardaria.core.ui.MainViewModel

@Composable
fun AppNavGraph(
    mainActivity: MainActivity,
    mainViewModelStoreOwner: ViewModelStoreOwner,
    activityViewModel: MainViewModel,
    authViewModel: AuthViewModel,
    authManager: AuthManager,
    userDeviceManager: UserDeviceManager,
    deviceManager: DeviceManager,
    scaffoldManager: ScaffoldManager,
    snackBarHost: @Composable () -> Unit,
) {
    // Remembered so the same controller survives recomposition; it is passed to the screens that
    // navigate themselves.
    val nav = rememberNavController()

    // "launcher" is the first entry on the back stack, so every session begins with
    // LauncherScreen.
    NavHost(
        navController = nav,
        startDestination = "launcher",
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        composable("launcher") {
            DefaultAnimation {
                LauncherScreen(
                    mainActivity,
                    nav,
                    activityViewModel,
                    authViewModel,
                    authManager
                )
            }
        }

        composable("region") {
            DefaultAnimation {
                RegionScreen({ selectedRegion ->
                    activityViewModel.selectRegion(selectedRegion)
                    // Stores the chosen region first, so the new launcher sees it.
                    nav.navigate("launcher") {
                        // Inclusive popUpTo removes the old launcher and the region entry above it
                        // before pushing a fresh launcher, so Back cannot return to the region
                        // picker.
                        popUpTo("launcher") { inclusive = true }
                    }
                })
            }
        }

        composable("auth") {
            DefaultAnimation {
                // Scoped to the "auth" back-stack entry, so a new SignInViewModel is created each
                // time that entry is recreated after being popped.
                val authVM: SignInViewModel = viewModel()
                AuthScreen(
                    nav, authVM, authViewModel, activityViewModel, snackBarHost
                )
            }
        }
        
        composable("home") {
            DefaultAnimation {
                val homeVM: HomeViewModel = viewModel()
                HomeScreen(
                    nav, homeVM, mainActivity, deviceManager, authManager, scaffoldManager, snackBarHost, activityViewModel
                )
            }
        }

        composable("device/{mac}") { backStackEntry ->
            val mac = backStackEntry.arguments?.getString("mac") ?: ""
            DefaultAnimation {
                // Scoped to this device entry, so each opened device route gets its own instance.
                val deviceVM: DeviceViewModel = viewModel()
                // The user view model is shared with the activity-level store owner
                val userVM: UserViewModel = viewModel(viewModelStoreOwner = mainViewModelStoreOwner)
                
                DeviceScreen(
                    mac,
                    nav,
                    deviceVM,
                    userDeviceManager,
                    userVM,
                    mainActivity
                )
            }
        }

        composable("map/settings") {
            DefaultAnimation {
                // This route receives no NavController or view models.
                MapSettingsScreen()
            }
        }

        composable("privacy") {
            DefaultAnimation {
                // Like the map settings route, this one takes no parameters.
                PrivacyScreen()
            }
        }

        composable("profile") {
            DefaultAnimation {
                // Uses the same activity-level auth and main view models as the launcher and auth
                // routes.
                ProfileScreen(nav, authViewModel, activityViewModel)
            }
        }
        
    }
}
