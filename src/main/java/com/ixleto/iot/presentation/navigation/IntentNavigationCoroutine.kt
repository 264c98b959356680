/*
 * Turns the current result of an `AppIntentHandler` into one UI action: navigating to a device
 * screen, the configurator or home, or reporting an error through a snackbar, a permission request
 * or `errorState`. The function does nothing until `navTargetState` holds an entry with a
 * destination. It then mirrors a Loading result into `loadingState` and branches on the result
 * type. Each branch that acts on a result calls `onIntentHandled` after its navigation or error
 * effects. NoResult and Loading return without that call.
 */
package com.ixleto.iot.presentation.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import com.ixleto.iot.R
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.gardaria.core.data.model.getAsDeviceType
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager
import com.gardaria.core.presentation.core.scaffold.SnackBarContent
import com.gardaria.core.ui.AppIntentHandler

/**
 * The result is read from `intentResultState` each time it is needed rather than passed in, while
 * `loadingState` and `errorState` are written for the caller to observe. The function only calls
 * other methods and has no suspension point of its own.
 */
@Suppress("CyclomaticComplexMethod", "LongMethod")
suspend fun IntentNavigationCoroutine(
    intentHandler: AppIntentHandler,
    navController: NavHostController,
    intentResultState: State<AppIntentHandler.Result>,
    navTargetState: State<NavBackStackEntry?>,
    loadingState: MutableState<AppIntentHandler.Result.Loading?>,
    activity: MainActivity,
    scaffoldManager: ScaffoldManager,
    errorState: MutableState<AppIntentHandler.DeviceHandlingException?>
) {
    val router = navController
    // This early return skips every branch, so `onIntentHandled` is not called and the result is
    // left in place for a later call.
    if (navTargetState.value?.destination == null) return
    // Any result other than Loading makes the safe cast yield null. The loading state is therefore
    // cleared as soon as the result moves on, for example from Loading to OpenDevice.
    loadingState.value = intentResultState.value as? AppIntentHandler.Result.Loading

    // Each branch reads the state again and only acts if it still holds the matched result.
    when (intentResultState.value) {
        is AppIntentHandler.Result.OpenDevice -> {
            // If the state has already changed, the cast yields null and navigation is skipped.
            // `onIntentHandled` is still called below.
            val device = intentResultState.value as? AppIntentHandler.Result.OpenDevice
            if (device != null) {
                // The null second argument opens the device screen without a sub-destination. The
                // launch preset from the result is passed along.
                router.navigate(AppDestinations.DeviceScreen(device.deviceMac, null, device.launchPreset))
            }
            intentHandler.onIntentHandled()
        }

        is AppIntentHandler.Result.OpenNfcConfig -> {
            val nfcConfig = intentResultState.value as? AppIntentHandler.Result.OpenNfcConfig
            if (nfcConfig != null) {
                val userDevice = nfcConfig.nfcUserDevice
                val config = userDevice.device.getAsDeviceType()
                // Builds the configurator route from the user device's mac and attributes, the NFC
                // info, and the vendor and type found by `getAsDeviceType`. The type is converted
                // with `toInt`.
                val configurator = AppDestinations.Configurator(
                    mac = userDevice.userDevice.mac,
                    type = config.type.toInt(),
                    vendor = config.vendor,
                    attrs = userDevice.userDevice.deviceAttributes,
                    nfcInfo = userDevice.info,
                )
                val currentRoute = router.currentDestination
                // Navigation is skipped when the current destination is null or is already a
                // Configurator, so a second configurator is not pushed on top of the first.
                if (currentRoute != null && !currentRoute.hasRoute<AppDestinations.Configurator>()) {
                    router.navigate(configurator)
                }

            }
            intentHandler.onIntentHandled()
        }
        // Neither acts nor acknowledges; the handler's state is left unchanged.
        AppIntentHandler.Result.NoResult -> Unit

        is AppIntentHandler.Result.Error -> {
            val error = (intentResultState.value as AppIntentHandler.Result.Error).error
            // Only these three exception types are kept in `errorState`. Every other error sets it
            // to null, which clears a previously shown one. These three have no case in the next
            // `when`, so `errorState` is their only visible effect.
            val dismissible = when(error) {
                is AppIntentHandler.DeviceHandlingException.AccessError,
                is AppIntentHandler.DeviceHandlingException.AuthError,
                is AppIntentHandler.DeviceHandlingException.ConfigRequired -> error
                else -> null
            }
            errorState.value = dismissible
            when (error) {
                is AppIntentHandler.DeviceHandlingException.RequestBlePermissions -> {
                    // Asks the activity to check and request permissions; `true` is passed as
                    // given. No snackbar is shown in this case.
                    activity.checkAndRequestPermissions(true)
                }
                is AppIntentHandler.DeviceHandlingException.ShareablePresetDidNotFounded -> {
                    scaffoldManager.showSnackBar(
                        SnackBarContent(stringRes = R.string.failed_to_recognize_recipe)
                    )
                }

                is AppIntentHandler.DeviceHandlingException.ActionNotAllowed -> {
                    scaffoldManager.showSnackBar(
                        SnackBarContent(stringRes = R.string.action_not_allowed)
                    )
                }

                is AppIntentHandler.DeviceHandlingException.ShowErrorMessage -> {
                    // The string resource comes from the exception itself, unlike the fixed
                    // messages in the other cases.
                    scaffoldManager.showSnackBar(
                        SnackBarContent(stringRes = error.messageId)
                    )
                }

                is AppIntentHandler.DeviceHandlingException.UserDeviceNotFound -> {
                    scaffoldManager.showSnackBar(
                        SnackBarContent(stringRes = R.string.share_preset_no_device)
                    )
                }

                is AppIntentHandler.DeviceHandlingException.IntentHasNoExtra,
                is AppIntentHandler.DeviceHandlingException.CannotRecogniseIntent,
                is AppIntentHandler.DeviceHandlingException.IntentHasNoData,
                -> {
                    // The three intent-parsing failures above share this single message.
                    scaffoldManager.showSnackBar(
                        SnackBarContent(stringRes = R.string.failed_to_recognize)
                    )
                }

                else -> Unit
            }
            // Called after the error effects and for every error type, including those that fall
            // through to `else`.
            intentHandler.onIntentHandled()
        }


        is AppIntentHandler.Result.NavigateToCamera -> {
            val camera = intentResultState.value as? AppIntentHandler.Result.NavigateToCamera
            if (camera != null) {
                // Opens the device screen directly on its video stream sub-destination.
                router.navigate(AppDestinations.DeviceScreen(camera.deviceMac, DeviceDestinations.VideoStream, null))
            }
            intentHandler.onIntentHandled()
        }
        is AppIntentHandler.Result.NavigateToHistory -> {
            val history = intentResultState.value as? AppIntentHandler.Result.NavigateToHistory
            if (history != null) {
                router.navigate(AppDestinations.DeviceScreen(history.deviceMac, DeviceDestinations.History, null))
            }
            intentHandler.onIntentHandled()
        }
        is AppIntentHandler.Result.NavigateToLayout -> {
            val layout = intentResultState.value as? AppIntentHandler.Result.NavigateToLayout
            if (layout != null) {
                // The layout name decides the screen type. For example, "main.screen.page"
                // contains the marker and opens page layout controls, while "main" opens manual
                // layout controls. Both receive the full name.
                val screen = if (layout.layoutName.contains("screen.page")) {
                    DeviceDestinations.PageLayoutScreenControls(layout.layoutName)
                } else {
                    DeviceDestinations.ManualLayoutScreenControls(layout.layoutName)
                }
                router.navigate(AppDestinations.DeviceScreen(layout.deviceMac, screen, null))
            }
            intentHandler.onIntentHandled()
        }
        is AppIntentHandler.Result.NavigateToMap -> {
            val map = intentResultState.value as? AppIntentHandler.Result.NavigateToMap
            if (map != null) {
                router.navigate(AppDestinations.DeviceScreen(map.deviceMac, DeviceDestinations.Map, null))
            }
            intentHandler.onIntentHandled()
        }
        is AppIntentHandler.Result.NavigateToModes -> {
            val modes = intentResultState.value as? AppIntentHandler.Result.NavigateToModes
            if (modes != null) {
                // A null level is replaced by 0 before the Modes destination is built.
                router.navigate(
                    AppDestinations.DeviceScreen(modes.deviceMac, DeviceDestinations.Modes(modes.level ?: 0), null)
                )
            }
            intentHandler.onIntentHandled()
        }
        is AppIntentHandler.Result.NavigateToPresets -> {
            val presets = intentResultState.value as? AppIntentHandler.Result.NavigateToPresets
            if (presets != null) {
                // The result's layout arguments are forwarded unchanged to the user presets
                // sub-destination.
                router.navigate(
                    AppDestinations.DeviceScreen(
                        presets.deviceMac,
                        DeviceDestinations.UserPresets(presets.layoutArguments),
                        null
                    )
                )
            }
            intentHandler.onIntentHandled()
        }
        is AppIntentHandler.Result.NavigateToRecipes -> {
            val recipes = intentResultState.value as? AppIntentHandler.Result.NavigateToRecipes
            if (recipes != null) {
                // The recipe type from the result selects which categories are shown.
                router.navigate(
                    AppDestinations.DeviceScreen(
                        recipes.deviceMac,
                        DeviceDestinations.Categories(recipes.recipeType),
                        null
                    )
                )
            }
            intentHandler.onIntentHandled()
        }
        is AppIntentHandler.Result.NavigateToSchedule -> {
            val schedule = intentResultState.value as? AppIntentHandler.Result.NavigateToSchedule
            if (schedule != null) {
                router.navigate(AppDestinations.DeviceScreen(schedule.deviceMac, DeviceDestinations.Schedules, null))
            }
            intentHandler.onIntentHandled()
        }
        is AppIntentHandler.Result.NavigateToStepEditor -> {
            val editor = intentResultState.value as? AppIntentHandler.Result.NavigateToStepEditor
            if (editor != null) {
                // The step index is passed through to the step editor without any range check.
                router.navigate(
                    AppDestinations.DeviceScreen(
                        editor.deviceMac,
                        DeviceDestinations.StepEditor(editor.stepIndex),
                        null
                    )
                )
            }
            intentHandler.onIntentHandled()
        }
        is AppIntentHandler.Result.NavigateToUserProgram -> {
            val program = intentResultState.value as? AppIntentHandler.Result.NavigateToUserProgram
            if (program != null) {
                // Both the program and the user id are carried into the destination.
                router.navigate(
                    AppDestinations.DeviceScreen(
                        program.deviceMac,
                        DeviceDestinations.UserProgram(
                            program = program.userProgram,
                            userId = program.userId
                        ),
                        null
                    )
                )
            }
            intentHandler.onIntentHandled()
        }
        AppIntentHandler.Result.NavigateToHome -> {
            val homeRoute = router.currentDestination
            // Uses the same guard as the configurator branch: no navigation when the destination
            // is unknown or already Home. The intent is still acknowledged.
            if (homeRoute != null && !homeRoute.hasRoute<AppDestinations.Home>()) {
                router.navigate(AppDestinations.Home)
            }
            intentHandler.onIntentHandled()
        }

        is AppIntentHandler.Result.Loading -> Unit
    }
}
