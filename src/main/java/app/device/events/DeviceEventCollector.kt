/*
 * Turns each DeviceViewModel event into UI work: it mirrors loading into loadingState, stores
 * alert-style events in errorState, moves between screens, or calls MainActivity for toasts,
 * permissions and the installer. navController handles AppDestinations routes, while
 * nestedNavController handles DeviceDestinations routes. After a branch finishes, emit calls
 * deviceViewModel.cleanEvent so the same event is not handled twice. Loading, Clean, null and the
 * no-device cases return early and skip that call.
 */
package app.device.events

import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import com.ixleto.iot.R
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.asDeviceType
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceEventCollector(
    private val loadingState: MutableState<DeviceViewModel.Event.Loading?>,
    private val errorState: MutableState<DeviceViewModel.Event?>,
    private val deviceViewModel: DeviceViewModel,
    private val navController: NavHostController,
    private val activity: MainActivity,
    private val nestedNavController: NavHostController,
) : FlowCollector<DeviceViewModel.Event?> {
    override suspend fun emit(event: DeviceViewModel.Event?) {
        // This runs before the when, so every non-Loading value, null included, clears
        // loadingState even when a branch later returns early.
        if (event is DeviceViewModel.Event.Loading) {
            loadingState.value = event
        } else {
            loadingState.value = null
        }
        when (event) {
            // Alert-style events are only stored. cleanEvent still runs at the end, so the alert
            // stays in errorState after the view model drops the event.
            DeviceViewModel.Event.AccessAuthError -> errorState.value = event
            DeviceViewModel.Event.AccessError -> errorState.value = event
            DeviceViewModel.Event.AuthRequiredError -> {
                // Without a selected device there is nothing to configure, so the user goes back
                // to Home instead, and the early return leaves the event pending in the view
                // model.
                val userDeviceItem = deviceViewModel.userDeviceItem.value
                if (userDeviceItem == null) {
                    // == false holds only when a current destination exists and it is not Home, so
                    // a null destination skips the pop. With inclusive false, Home stays on top,
                    // e.g. Home, A, B becomes Home.
                    if (navController.currentDestination?.hasRoute<AppDestinations.Home>() == false) {
                        navController.popBackStack(AppDestinations.Home, inclusive = false)
                    }
                    return
                }
                // Builds the Configurator route from the device type's vendor and its type
                // converted to Int, plus the device's mac and attributes. The last argument is
                // always null here.
                navController.navigate(
                    userDeviceItem.userDevice.asDeviceType.let {
                        AppDestinations.Configurator(
                            it.vendor,
                            it.type.toInt(),
                            userDeviceItem.userDevice.mac,
                            userDeviceItem.userDevice.deviceAttributes,
                            null,
                        )
                    }
                ) {
                    // Keeps Home, drops everything above it, then pushes the route, so the stack
                    // ends as Home, Configurator.
                    popUpTo(AppDestinations.Home)
                }
            }
            // Handled exactly like AuthRequiredError, with the same fallback to Home and the same
            // Configurator route.
            DeviceViewModel.Event.ConfigRequired -> {
                val userDeviceItem = deviceViewModel.userDeviceItem.value
                if (userDeviceItem == null) {
                    if (navController.currentDestination?.hasRoute<AppDestinations.Home>() == false) {
                        navController.popBackStack(AppDestinations.Home, inclusive = false)
                    }
                    return
                }
                navController.navigate(
                    userDeviceItem.userDevice.asDeviceType.let {
                        AppDestinations.Configurator(
                            it.vendor,
                            it.type.toInt(),
                            userDeviceItem.userDevice.mac,
                            userDeviceItem.userDevice.deviceAttributes,
                            null,
                        )
                    }
                ) {
                    popUpTo(AppDestinations.Home)
                }
            }
            DeviceViewModel.Event.ConnectionError -> errorState.value = event
            DeviceViewModel.Event.ShowInstantApp -> {
                activity.openAppInstaller()
            }
            // Shows a long toast, then returns to Home under the same rule as the no-device
            // fallback.
            DeviceViewModel.Event.DeviceDeleted ->  {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.device_was_removed_from_account),
                    Toast.LENGTH_LONG,
                ).show()
                if (navController.currentDestination?.hasRoute<AppDestinations.Home>() == false) {
                    navController.popBackStack(AppDestinations.Home, inclusive = false)
                }
            }
            is DeviceViewModel.Event.Error -> errorState.value = event
            DeviceViewModel.Event.NavigateToManual -> {
                // != true treats a null current destination as not being there, so navigation
                // still happens. The inclusive popUpTo removes any existing Controls entry and
                // what sits above it, so only one Controls entry remains.
                if (nestedNavController.currentDestination?.hasRoute<DeviceDestinations.Controls>() != true) {
                    nestedNavController.navigate(DeviceDestinations.Controls) {
                        popUpTo(DeviceDestinations.Controls) {
                            inclusive = true
                        }
                    }
                }
            }
            is DeviceViewModel.Event.NavigateToModes -> {
                // A missing level becomes 0. The non-inclusive popUpTo keeps Controls and drops
                // the screens above it, so Controls, History becomes Controls, Modes(0).
                if (nestedNavController.currentDestination?.hasRoute<DeviceDestinations.Modes>() != true) {
                    nestedNavController.navigate(
                        DeviceDestinations.Modes(
                            event.level ?: 0
                        )
                    ) {
                        popUpTo(DeviceDestinations.Controls) {
                            inclusive = false
                        }
                    }
                }
            }
            DeviceViewModel.Event.RequestBlePermissions -> {
                activity.checkAndRequestPermissions(true)
            }
            is DeviceViewModel.Event.ShowItemAlert -> errorState.value = event
            is DeviceViewModel.Event.MaxTimeStepError -> errorState.value = event
            DeviceViewModel.Event.NavigateToAttributes -> {
                if (nestedNavController.currentDestination?.hasRoute<DeviceDestinations.DeviceAttributes>() != true) {
                    nestedNavController.navigate(DeviceDestinations.DeviceAttributes) {
                        popUpTo(DeviceDestinations.Controls) {
                            inclusive = false
                        }
                    }
                }
            }
            // This event uses the outer controller and has no guard or popUpTo, so each such event
            // pushes ProfileSettings again.
            DeviceViewModel.Event.NavigateToHabits -> navController.navigate(AppDestinations.ProfileSettings)
            DeviceViewModel.Event.NavigateToCamera -> {
                if (nestedNavController.currentDestination?.hasRoute<DeviceDestinations.VideoStream>() != true) {
                    // Pushed on top of the current screen without popping. Only the guard above
                    // prevents a duplicate.
                    nestedNavController.navigate(DeviceDestinations.VideoStream)
                }
            }
            DeviceViewModel.Event.NavigateToHistory -> {
                if (nestedNavController.currentDestination?.hasRoute<DeviceDestinations.History>() != true) {
                    nestedNavController.navigate(DeviceDestinations.History) {
                        popUpTo(DeviceDestinations.Controls) {
                            inclusive = false
                        }
                    }
                }
            }
            DeviceViewModel.Event.NavigateToMap -> {
                if (nestedNavController.currentDestination?.hasRoute<DeviceDestinations.Map>() != true) {
                    nestedNavController.navigate(DeviceDestinations.Map) {
                        popUpTo(DeviceDestinations.Controls) {
                            inclusive = false
                        }
                    }
                }
            }
            is DeviceViewModel.Event.NavigateToStepEditor -> {
                // StepEditor, UserPresets, Schedules, both layout screens and AddPresetEditor are
                // pushed with no guard and no popUpTo, so each event adds an entry even if that
                // screen is already shown.
                nestedNavController.navigate(
                    DeviceDestinations.StepEditor(
                        event.stepIndex
                    )
                )
            }
            is DeviceViewModel.Event.NavigateToPresets -> {
                nestedNavController.navigate(
                    DeviceDestinations.UserPresets(
                        event.layoutArguments
                    )
                )
            }
            is DeviceViewModel.Event.NavigateToRecipes -> {
                if (nestedNavController.currentDestination?.hasRoute<DeviceDestinations.Categories>() != true) {
                    nestedNavController.navigate(DeviceDestinations.Categories(event.recipeType)) {
                        popUpTo(DeviceDestinations.Controls) {
                            inclusive = false
                        }
                    }
                }
            }
            DeviceViewModel.Event.NavigateToSchedule -> nestedNavController.navigate(
                DeviceDestinations.Schedules
            )
            is DeviceViewModel.Event.NavigateToUserProgram -> {
                if (nestedNavController.currentDestination?.hasRoute<DeviceDestinations.UserProgram>() != true) {
                    nestedNavController.navigate(DeviceDestinations.UserProgram(event.userProgram, event.userId)) {
                        popUpTo(DeviceDestinations.Controls) {
                            inclusive = false
                        }
                    }
                }
            }
            is DeviceViewModel.Event.NavigateToLayout -> {
                // A plain substring test: any layoutName containing screen.page opens the page
                // layout screen, and every other name opens the manual one. Both receive the name
                // unchanged.
                if (event.layoutName.contains("screen.page")) {
                    nestedNavController.navigate(
                        DeviceDestinations.PageLayoutScreenControls(
                            event.layoutName
                        )
                    )
                } else {
                    nestedNavController.navigate(
                        DeviceDestinations.ManualLayoutScreenControls(
                            event.layoutName
                        )
                    )
                }
            }

            is DeviceViewModel.Event.AddPreset -> {
                nestedNavController.navigate(
                    DeviceDestinations.AddPresetEditor(event.args)
                )
            }
            DeviceViewModel.Event.SavePreset -> {
                errorState.value = event
            }
            is DeviceViewModel.Event.Loading -> return
            // Loading was already mirrored above, and Clean and null carry nothing to act on, so
            // these return without calling cleanEvent.
            DeviceViewModel.Event.Clean -> return
            null -> return
        }
        // Reached only by branches that fall through. It tells the view model the event was
        // consumed, so any branch that returns early leaves its event pending.
        deviceViewModel.cleanEvent()
    }
}
