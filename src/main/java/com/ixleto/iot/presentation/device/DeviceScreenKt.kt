/*
 * Hosts the device section's navigation and the dialogs that sit over it. DeviceNavGraph gathers
 * relocation and recipe status from the device view model and keeps remembered states for the
 * loading indicator, the current device event and pending user deletions. Each non-null state puts
 * a dialog on screen, and each dialog closes itself by writing null back. A NavHost starting at
 * Controls then gets its routes from deviceGraph, which calls route-registering NavGraphBuilder
 * extensions that take the same view models and controllers. The deletion states are handed down
 * into the graph, so setting one from a route brings up its confirmation dialog here.
 */
package com.ixleto.iot.presentation.device

import kotlinx.coroutines.launch
import app.device.events.startLifecycleEvents
import app.device.events.deviceNavCoroutine
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.ixleto.iot.R
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.dialogs.DeleteDeviceUserAlertDialog
import com.ixleto.iot.presentation.dialogs.DeleteLocalUserAlertDialog
import com.ixleto.iot.presentation.widgets.LoadingDialog
import com.ixleto.iot.presentation.widgets.dialogs.InputDialog
import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialog
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.vm.hiltGenericDevVM
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.device.handleAction
import com.gardaria.core.application.device.handleClickWithManual
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.device.entities.hasConnectivityWifi
import com.gardaria.core.domain.device.map.RelocationStatus
import com.gardaria.core.ext.LocalDeviceNavController
import com.gardaria.core.ext.LocalSnackbarHostState
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.ui.AppIntentHandler
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.utils.DeviceUtils
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.toRoute
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel
import com.ixleto.iot.presentation.device.manual.LayoutControlsScreen
import com.ixleto.iot.presentation.device.manual.UserPresetsScreen
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreen
import com.ixleto.iot.presentation.device.schedule.list.SchedulesScreen
import com.ixleto.iot.presentation.device.userpresets.AddUserPresetScreen
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.navigation.customNavTypes.DeviceLayoutArgumentsNavType
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutArguments
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.presentation.DefaultAnimation
import kotlin.reflect.typeOf
import androidx.navigation.NavOptionsBuilder
import com.ixleto.iot.presentation.device.page.PageLayoutScreen
import com.ixleto.iot.presentation.device.scales.ParentWeightSelectionScreen
import com.ixleto.iot.presentation.device.scales.SelectUserSaveScreen
import com.ixleto.iot.presentation.device.scales.WeighingScreen
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreen
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreen
import com.gardaria.core.application.device.DeviceSettingsViewModel
import com.gardaria.core.data.model.WeighingMode
import com.gardaria.core.presentation.map.settings.MapSettingsScreen
import com.ixleto.iot.application.device.acl.AccessControlViewModel
import com.ixleto.iot.application.device.expendables.ExpendablesViewModel
import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel
import com.ixleto.iot.presentation.device.acl.AccessControlScreen
import com.ixleto.iot.presentation.device.acl.SharingScreen
import com.ixleto.iot.presentation.device.expendables.ExpendablesScreen
import com.ixleto.iot.presentation.device.history.HistoryScreen
import com.ixleto.iot.presentation.device.lang.DeviceLangScreen
import com.ixleto.iot.presentation.device.openmqtt.OpenMqttScreen
import com.ixleto.iot.presentation.device.scales.WeightHistoryScreen
import com.ixleto.iot.presentation.device.settings.DeviceAboutScreen
import com.ixleto.iot.presentation.device.settings.DeviceAttributesScreen
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel
import com.gardaria.core.data.model.OpenMqttConfig
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.asFlow
import com.ixleto.iot.presentation.device.manual.UserProgramScreen
import com.gardaria.core.application.device.UserProgramViewModel
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.ext.clearStackAndNavigate
import com.gardaria.core.presentation.map.MapScreen

/**
 * Needs a device nav controller from LocalDeviceNavController and a ViewModelStoreOwner from the
 * composition. When deviceDestinations is non-null, the device host navigates to it once the host
 * has been composed.
 */
@Composable
fun DeviceNavGraph(
    mainHostController: NavHostController,
    deviceViewModel: DeviceViewModel,
    userDeviceManager: UserDeviceManager,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    mainActivity: MainActivity,
    mainViewModel: MainViewModel,
    deviceManager: DeviceManager,
    intentHandler: AppIntentHandler,
    authManager: AuthManager,
    deviceDestinations: DeviceDestinations? = null
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val snackbarHostState = LocalSnackbarHostState.current
    val context = getCurrentContext()
    // Without a device nav controller the function returns before composing anything: no effects
    // start, no dialogs show and no host is built.
    val deviceNavController = LocalDeviceNavController.current ?: return
    // A non-null value keeps the LoadingDialog below on screen. This state is handed to
    // startLifecycleEvents, and that is where it gets set and cleared.
    val loadingEvent = remember { mutableStateOf<DeviceViewModel.Event.Loading?>(null) }
    // The event that picks which dialog the when below shows. Each dialog writes null here to
    // close, and startLifecycleEvents also receives this state.
    val deviceEvent = remember { mutableStateOf<DeviceViewModel.Event?>(null) }
    // ID of the device user waiting for delete confirmation. It is handed into the graph as
    // deviceUserToDelete, so a route that sets it opens DeleteDeviceUserAlertDialog here.
    val deletingUserDevice = remember { mutableStateOf<UUID?>(null) }
    // Local user body waiting for delete confirmation. Like the device-user state, it reaches the
    // graph as localUserToDelete.
    val deletingLocalUser = remember { mutableStateOf<UserBody?>(null) }
    val relocationStatus = deviceViewModel.relocationStatus.collectAsState()
    // Starts as Pair(null, null) until the recipe flow first emits, so the effect below first runs
    // with that empty pair.
    val recipeStatus = deviceViewModel.recipeStatusFlow.collectAsState(initial = Pair(null, null))

    // A recipe running on the device opens its progress; once it ends, the progress gives way to
    // Controls.
    LaunchedEffect(recipeStatus.value) {
        // The State object is passed, not a snapshot. Because the effect is keyed on the value,
        // each new status cancels the running coroutine and starts a fresh one.
        deviceNavCoroutine(deviceNavController, recipeStatus)
    }

    // Routes view-model events while the screen is started: device events into the loading and
    // dialog states or to their screens (DeviceEventCollector), and beside them user events
    // (UserEventCollector).
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it starts once when this composable enters composition and is not
        // restarted on recomposition. The objects it captures are the ones from that first
        // composition.
        startLifecycleEvents(
            lifecycleOwner, deviceViewModel, userViewModel, loadingEvent, deviceEvent, mainHostController,
            mainActivity, deviceNavController, authManager, snackbarHostState, context
        )
    }

    val relocationStatusValue = relocationStatus.value
    // A dialog appears only for the two failed relocation states. Any other status, or none, shows
    // nothing. The check runs on every recomposition, so the dialog stays for as long as the
    // status stays failed.
    if (relocationStatusValue == RelocationStatus.FailedFromBase || relocationStatus.value === RelocationStatus.FailedNotBase) {
        // FailedFromBase picks the base-failure text. Since the outer check allows just the two
        // failed states, the else branch is always FailedNotBase.
        val alertMessage = if (relocationStatus.value === RelocationStatus.FailedFromBase) {
            stringResource(id = R.string.map_relocation_failed_base)
        } else {
            stringResource(id = R.string.map_relocation_failed_not_base)
        }
        // Neither button touches local state. Declining calls handleKeepRelocation and confirming
        // calls handleResetRelocation, so the dialog goes away only when the view model moves
        // relocationStatus off the failed states.
        OutlinedAlertDialog(
            title = stringResource(id = R.string.confirm_logout_title),
            message = alertMessage,
            confirmText = stringResource(id = R.string.yes),
            dismissText = stringResource(id = R.string.no),
            onDismissRequest = { deviceViewModel.handleKeepRelocation() },
            onConfirm = { deviceViewModel.handleResetRelocation() }
        )
    }

    // The value is read once into a local, so the confirm lambda captures a non-null UUID even if
    // the state changes before the click.
    val deleteDeviceAlert = deletingUserDevice.value
    if (deleteDeviceAlert != null) {
        // Confirming deletes that device user through the user view model, then clears the state.
        // Cancelling only clears it. Either way the dialog disappears on the next recomposition.
        DeleteDeviceUserAlertDialog(
            onConfirm = {
                onDeleteDeviceUserConfirm(userViewModel, deleteDeviceAlert, deletingUserDevice)
            },
            onCancel = { onDeleteDeviceUserDismiss(deletingUserDevice) }
        )
    }
    val deleteUserAlert = deletingLocalUser.value
    // Same pattern for local users: confirming deletes the captured body and then nulls the state,
    // while cancelling only nulls it.
    if (deleteUserAlert != null) {
        DeleteLocalUserAlertDialog(
            onConfirm = {
                userViewModel.deleteLocalUser(deleteUserAlert)
                deletingLocalUser.value = null
            },
            onCancel = { deletingLocalUser.value = null }
        )
    }
    if (loadingEvent.value != null) {
        // The dismiss callback does nothing, so the user cannot close the dialog. It leaves only
        // when loadingEvent is set back to null, and it shows that event's messageId.
        LoadingDialog(
            messageRes = loadingEvent.value?.messageId,
            onDismissRequest = { }
        )
    }

    val event: DeviceViewModel.Event? = deviceEvent.value
    if (event != null) {
        // Event types without a branch fall into else and show nothing. For MaxTimeStepError,
        // maxTime is divided by 60 twice before it goes into the text, so 7200 shows as 2. For
        // SavePreset, InputDialog opens prefilled with the default name string: saving closes it
        // and passes the typed name to savePresetFromManual, and dismissing only closes it.
        when (event) {
            is DeviceViewModel.Event.MaxTimeStepError -> OutlinedAlertDialog(
                title = "",
                message = stringResource(id = R.string.multistep_error, (event.maxTime / 60) / 60),
                confirmText = stringResource(id = R.string.ok),
                onDismissRequest = { deviceEvent.value = null },
                onConfirm = { deviceEvent.value = null }
            )
            // Cancelling just clears the event. Choosing login goes through
            // onAccessAuthErrorConfirm, which clears it and resets the main host to the Auth
            // destination.
            DeviceViewModel.Event.AccessAuthError -> OutlinedAlertDialog(
                title = stringResource(id = R.string.access_level_error_title),
                message = stringResource(id = R.string.access_login_to_rule),
                confirmText = stringResource(id = R.string.login),
                dismissText = stringResource(id = R.string.cancel),
                onDismissRequest = { deviceEvent.value = null },
                onConfirm = { onAccessAuthErrorConfirm(deviceEvent, mainHostController) }
            )
            // Both buttons and an outside dismiss just clear the event, so this dialog only
            // informs.
            DeviceViewModel.Event.AccessError -> OutlinedAlertDialog(
                title = stringResource(id = R.string.access_level_error_title),
                message = stringResource(id = R.string.access_level_error_message),
                confirmText = stringResource(id = R.string.ok),
                dismissText = stringResource(id = R.string.cancel),
                onDismissRequest = { deviceEvent.value = null },
                onConfirm = { deviceEvent.value = null }
            )
            is DeviceViewModel.Event.Error -> OutlinedAlertDialog(
                title = "",
                message = stringResource(id = event.messageId),
                confirmText = stringResource(id = R.string.ok),
                dismissText = stringResource(id = R.string.cancel),
                onDismissRequest = { deviceEvent.value = null },
                onConfirm = { deviceEvent.value = null }
            )
            is DeviceViewModel.Event.ShowItemAlert -> {
                // Stays empty when the device has no message string for the alert, so the dialog
                // can open with a blank body.
                var messageText = ""
                val alertDevice = deviceViewModel.userDeviceItem.value
                val alertDeviceInfo = alertDevice?.device
                // With no device info, the branch draws nothing while deviceEvent keeps the event.
                // Nothing shows until another event replaces it or the device item loads.
                if (alertDeviceInfo != null) {
                    // Message keys come from the item's alert value. An alert value of door gives
                    // alert.door.title, alert.door.message and alert.door.confirm. A missing title
                    // turns into an empty string.
                    val titleText = DeviceUtils.getDeviceMessageString(alertDeviceInfo, "alert.${event.item.alert}.title") ?: ""
                    val alertText = DeviceUtils.getDeviceMessageString(alertDeviceInfo, "alert.${event.item.alert}.message")
                    if (alertText != null) {
                        messageText = alertText
                    }
                    val confirmText: String? = DeviceUtils.getDeviceMessageString(alertDeviceInfo, "alert.${event.item.alert}.confirm")
                    // The device may supply its own confirm label. Without one, the generic OK
                    // string is used.
                    val confirmLabel = confirmText ?: stringResource(id = R.string.ok)
                    // Confirming goes through onShowItemAlertConfirm, which repeats the original
                    // click. Cancelling drops the event, and the click is not sent.
                    OutlinedAlertDialog(
                        title = titleText,
                        message = messageText,
                        confirmText = confirmLabel,
                        dismissText = stringResource(id = R.string.cancel),
                        onDismissRequest = { deviceEvent.value = null },
                        onConfirm = { onShowItemAlertConfirm(deviceEvent, deviceViewModel, event) }
                    )
                }
            }
            is DeviceViewModel.Event.ConnectionError -> {
                // The dialog needs both the device and its user-device record. If either is
                // missing, nothing shows and the event stays set.
                val device = deviceViewModel.userDeviceItem.value?.device
                if (device != null) {
                    val userDevice = deviceViewModel.userDeviceItem.value?.userDevice
                    if (userDevice != null) {
                        // Diagnostics are offered only for non-demo devices with Wi-Fi
                        // connectivity. For a demo device, hasWifi is false even when the device
                        // has Wi-Fi.
                        val hasWifi = !userDevice.isDemo && device.hasConnectivityWifi
                        // Without Wi-Fi the dismiss label is an empty string. onDismiss clears the
                        // event first, so inside onConnectionErrorDiagnostics the ConnectionError
                        // check fails, and the helper only navigates to DeviceDiagnostics, and
                        // only when hasWifi is true.
                        OutlinedAlertDialog(
                            title = "",
                            message = stringResource(id = R.string.failed_to_establish_connection),
                            confirmText = stringResource(id = R.string.try_connect_again),
                            dismissText = if (hasWifi) stringResource(id = R.string.troubleshooting) else "",
                            onDismissRequest = { deviceEvent.value = null },
                            onConfirm = { deviceEvent.value = null },
                            onDismiss = {
                                deviceEvent.value = null
                                onConnectionErrorDiagnostics(hasWifi, deviceEvent, deviceNavController)
                            }
                        )
                    }
                }
            }
            is DeviceViewModel.Event.SavePreset -> InputDialog(
                onDismissRequest = { onSavePresetDismiss(deviceEvent) },
                onSave = { name -> onSavePresetConfirm(deviceEvent, deviceViewModel, name) },
                title = stringResource(id = R.string.preset_name_cooker),
                initialValue = stringResource(id = R.string.my_mode)
            )
            else -> {}
        }
    }

    // Runs after the dialogs, so without a ViewModelStoreOwner the dialogs can still appear but no
    // navigation host is built.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current ?: return
    // Remembered with no keys, so one handler instance is made per composition and the same one
    // goes to every route across recompositions.
    val handleItemAction: HandleDeviceLayoutItemAction = remember { deviceViewModel.handleAction() }
    // Like the handler above, but from handleClickWithManual. It goes to the routes that take
    // handleManualClick, while handleItemAction goes to the others.
    val handleManualClick: HandleDeviceLayoutItemAction = remember { deviceViewModel.handleClickWithManual() }
    // Controls is the start destination, so it is the screen shown first and the target that
    // weighing navigation pops back to.
    NavHost(
        navController = deviceNavController,
        startDestination = DeviceDestinations.Controls,
        modifier = Modifier.fillMaxSize()
    ) {
        // Device screens graph
        deviceGraph(
            deviceViewModel,
            deviceNavController,
            userViewModel,
            historyViewModel,
            handleItemAction,
            mainViewModel,
            mainHostController,
            deletingLocalUser,
            deletingUserDevice,
            mainActivity,
            handleManualClick,
            authManager,
            viewModelStoreOwner,
            userDeviceManager,
            intentHandler,
            deviceManager
        )
    }
    // Keyed on the destination, so each new non-null value navigates the device host once.
    // Recomposing with the same value does not navigate again. Because it comes after NavHost, the
    // graph is set when it runs.
    LaunchedEffect(deviceDestinations) {
        if (deviceDestinations != null) {
            deviceNavController.navigate(deviceDestinations)
        }
    }
}

/**
 * Registers every route of the device host. It first delegates to a deviceGraph overload with a
 * different parameter order and to deviceScreens, then adds the routes below, and finally nests
 * the settings routes under DeviceSettingsNavigation.
 */
internal fun NavGraphBuilder.deviceGraph(
    model : DeviceViewModel,
    deviceNavController : NavHostController,
    userViewModel : UserViewModel,
    historyViewModel: HistoryViewModel,
    handleItemAction: HandleDeviceLayoutItemAction,
    mainViewModel : MainViewModel,
    mainHostController: NavHostController,
    localUserToDelete: MutableState<UserBody?>,
    deviceUserToDelete: MutableState<UUID?>,
    mainActivity: MainActivity,
    handleManualClick: HandleDeviceLayoutItemAction,
    authManager: AuthManager,
    viewModelStoreOwner: ViewModelStoreOwner,
    userDeviceManager: UserDeviceManager,
    intentHandler: AppIntentHandler,
    deviceManager: DeviceManager,
) {
    // Controls, modes, local users, step editor, community test, chart, diagnostics, video stream
    deviceGraph(
        deviceNavController,
        mainHostController,
        model,
        mainActivity,
        deviceManager,
        userViewModel,
        historyViewModel,
        handleManualClick,
        mainViewModel,
        authManager,
        localUserToDelete,
        deviceUserToDelete,
    )
    // Recipes, voice, notifications, debug logs
    deviceScreens(deviceNavController, model, mainActivity)
    // MapScreenContent receives the outer viewModelStoreOwner, so its MapViewModel is bound to
    // that owner and not to this back stack entry.
    composable<DeviceDestinations.Map> {
        MapScreenContent(
            model = model,
            viewModelStoreOwner = viewModelStoreOwner,
            deviceNavController = deviceNavController,
            userDeviceManager = userDeviceManager,
            handleDeviceLayoutItemAction = handleItemAction
        )
    }
    // The back stack entry is passed on so NavUserProgramRoute can read the program and userId
    // arguments from the route.
    composable<DeviceDestinations.UserProgram> {
        NavUserProgramRoute(
            model = model,
            deviceNavController = deviceNavController,
            authManager = authManager,
            navBackStackEntry = it,
        )
    }
    // Routes carrying layout arguments need the custom nav type to (de)serialize them
    composable<DeviceDestinations.UserPresets>(
        typeMap = mapOf(typeOf<DeviceLayoutArguments?>() to DeviceLayoutArgumentsNavType)
    ) {
        // The manual-click handler goes to this route, while the manual layout route below gets
        // handleItemAction.
        userPresetsComposable(
            it,
            model,
            userViewModel,
            historyViewModel,
            handleManualClick,
            mainViewModel,
            mainHostController
        )
    }
    // Uses the same custom nav type as UserPresets, because this route also carries optional
    // DeviceLayoutArguments.
    composable<DeviceDestinations.AddPresetEditor>(
        typeMap = mapOf(typeOf<DeviceLayoutArguments?>() to DeviceLayoutArgumentsNavType)
    ) {
        addPresetEditorComposable(it, model, deviceNavController)
    }
    // Takes no route arguments. The schedules view model is built from the device view model
    // alone.
    composable<DeviceDestinations.Schedules> { schedulesComposable(model) }
    composable<DeviceDestinations.EditSchedule> {
        editScheduleComposable(
            it,
            deviceNavController,
            model,
            userViewModel,
        )
    }
    // Renders nothing when the route has no layoutName, because manualLayoutComposable returns
    // early.
    composable<DeviceDestinations.ManualLayoutScreenControls> {
        manualLayoutComposable(
            it,
            mainActivity,
            deviceNavController,
            model,
            userViewModel,
            historyViewModel,
            handleItemAction,
            mainViewModel,
            mainHostController,
        )
    }
    // These destinations take the device nav controller, except saveUserDestination, which gets
    // the main host controller, so its navigation happens on the app-level graph.
    pageLayoutDestination(mainActivity, deviceNavController, model, userViewModel)
    weighingDestination(userViewModel, mainActivity, deviceNavController)
    parentWeightDestination(userViewModel, deviceNavController)
    saveUserDestination(userViewModel, mainActivity, mainHostController)
    mapSettingsDestination(mainActivity)

    // A nested graph that opens at DeviceSettings. Routes registered by deviceNavigation belong to
    // it and can be popped as a group.
    navigation<DeviceDestinations.DeviceSettingsNavigation>(
        startDestination = DeviceDestinations.DeviceSettings,
    ) {
        // The device controller goes in as navController and the main host as navHostController.
        // Inside deviceNavigation, routes using navHostController therefore navigate app-wide.
        deviceNavigation(
            model,
            deviceNavController,
            userViewModel,
            mainHostController,
            mainActivity,
            deviceManager,
            mainViewModel,
            intentHandler,
            userDeviceManager,
        )
    }
}

@Composable
private fun userPresetsComposable(
    backStackEntry: NavBackStackEntry,
    model: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    handleAction: HandleDeviceLayoutItemAction,
    mainViewModel : MainViewModel,
    mainHostController: NavHostController,
) {
    // Decodes the destination from the back stack entry's arguments, including
    // deviceLayoutArguments through the custom nav type registered for this route.
    val destination = backStackEntry.toRoute<DeviceDestinations.UserPresets>()
    DefaultAnimation {
        userPresetsContent(destination, model, userViewModel, historyViewModel, handleAction, mainViewModel = mainViewModel, mainHostController)
    }
}

@Composable
private fun userPresetsContent(
    destination: DeviceDestinations.UserPresets,
    model: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    handleAction: HandleDeviceLayoutItemAction,
    mainViewModel: MainViewModel,
    mainHostController: NavHostController,
) = with(destination) {

    // The catalog callback is remembered with mainViewModel and mainHostController as keys, so a
    // new lambda is made only when one of them changes.
    UserPresetsScreen(
        deviceViewModel = model,
        userViewModel = userViewModel,
        deviceLayoutArguments = deviceLayoutArguments,
        historyViewModel = historyViewModel,
        handleAction = handleAction,
        navigateToCatalog = remember(mainViewModel, mainHostController) { { device: Device ->
            mainViewModel.buyDeviceAction(mainHostController, device)
        } }
    )
}

private fun MainViewModel.buyDeviceAction(
    mainHostController: NavHostController,
    deviceSelected: Device
) {
    // getBuyDeviceLink produces the URL passed into the Catalog route. The navigation runs on the
    // main host, not the device host.
    getBuyDeviceLink(deviceSelected).let { buyUrl ->
        mainHostController.navigate(AppDestinations.Catalog(buyUrl)) {
            // The pop is not inclusive, so Home stays on the stack under Catalog and back from
            // Catalog lands on Home.
            popUpTo(AppDestinations.Home)
            // Stops a second Catalog entry from stacking on top when one is already at the top.
            launchSingleTop = true
            // Restores any state saved earlier for the destination instead of starting it fresh.
            restoreState = true
        }
    }
}

@Composable
private fun addPresetEditorComposable(
    backStackEntry: NavBackStackEntry,
    model: DeviceViewModel,
    deviceScopedNavController: NavHostController,
) {
    val destination = backStackEntry.toRoute<DeviceDestinations.AddPresetEditor>()
    // Reads the current device item once. When it is null, the route shows nothing.
    val deviceSelected = model.userDeviceItem.value
    deviceSelected?.let { device ->
        DefaultAnimation {
            AddPresetEditorContent(
                destination,
                deviceScopedNavController,
                deviceSelected = device
            )
        }
    }
}

@Composable
private fun AddPresetEditorContent(
    destination: DeviceDestinations.AddPresetEditor,
    deviceScopedNavController: NavHostController,
    deviceSelected: UserDeviceItem
) = with(destination) {

    // hiltViewModel here is scoped to this route's back stack entry, so the preset view model is
    // recreated each time the route is entered anew.
    AddUserPresetScreen(
        deviceScopedNavController,
        deviceLayoutArguments,
        deviceSelected,
        hiltViewModel()
    )
}

@Composable
private fun schedulesComposable(model: DeviceViewModel) {
    // Hilt view model created with the device view model passed through its creation callback
    val schedulesRouteViewModel: SchedulesViewModel = hiltGenericDevVM<SchedulesViewModel, SchedulesViewModel.Factory>(model)
    // The view model is created outside the animation, so it is not tied to the animated content.
    DefaultAnimation { SchedulesRouteContent(schedulesRouteViewModel) }
}

@Composable
private fun SchedulesRouteContent(
    schedulesRouteViewModel: SchedulesViewModel,
) = SchedulesScreen(
    schedulesRouteViewModel
)

@Composable
private fun editScheduleComposable(
    backStackEntry: NavBackStackEntry,
    deviceScopedNavController: NavHostController,
    model: DeviceViewModel,
    userViewModel: UserViewModel,
) {
    val destination = backStackEntry.toRoute<DeviceDestinations.EditSchedule>()
    DefaultAnimation {
        EditScheduleRouteContent(
            destination,
            deviceScopedNavController,
            model,
            userViewModel
        )
    }
}

@Composable
private fun EditScheduleRouteContent(
    destination: DeviceDestinations.EditSchedule,
    deviceScopedNavController: NavHostController,
    model: DeviceViewModel,
    userViewModel: UserViewModel
) = with(destination) {
    // scheduleId comes from the route. The editor also gets its own hiltViewModel, scoped to this
    // back stack entry.
    ScheduleEditorScreen(
        scheduleId,
        deviceScopedNavController,
        model,
        hiltViewModel(),
        userViewModel
    )
}

@Composable
private fun manualLayoutComposable(
    backStackEntry: NavBackStackEntry,
    mainActivity: MainActivity,
    deviceScopedNavController: NavHostController,
    model: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    handleAction: HandleDeviceLayoutItemAction,
    mainViewModel: MainViewModel,
    mainHostController: NavHostController,
) {
    val args = backStackEntry.toRoute<DeviceDestinations.ManualLayoutScreenControls>()
    // Returns with no content when layoutName is null, so the route shows a blank screen and not
    // an error.
    val layoutName = args.layoutName ?: return
    DefaultAnimation {
        ManualLayoutContent(
            mainActivity,
            deviceScopedNavController,
            model,
            userViewModel,
            historyViewModel,
            layoutName,
            handleAction,
            mainViewModel = mainViewModel,
            mainHostController
        )
    }
}

@Composable
private fun ManualLayoutContent(
    mainActivity: MainActivity,
    deviceScopedNavController: NavHostController,
    model: DeviceViewModel,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    layoutName: String,
    handleAction: HandleDeviceLayoutItemAction,
    mainViewModel: MainViewModel,
    mainHostController: NavHostController,
) = LayoutControlsScreen(
    mainActivity,
    deviceScopedNavController,
    model,
    userViewModel,
    historyViewModel,
    layoutName,
    handleAction,
    navigateToCatalog = remember(mainViewModel, mainHostController) { { device: Device ->
        mainViewModel.buyDeviceAction(mainHostController, device)
    } }
)

private fun navigateToCatalog(mainViewModel: MainViewModel, navController: NavHostController, device: Device) {
    val url = mainViewModel.getBuyDeviceLink(device)
    navController.navigate(AppDestinations.Catalog(url)) {
        popUpToHome()
    }
}

private fun NavOptionsBuilder.popUpToHome() {
    popUpTo(AppDestinations.Home)
    restoreState = true
    launchSingleTop = true
}

/**
 * Registers the settings routes inside the nested graph. navController is the device host and
 * navHostController is the main app host, so the about and access-control routes can leave the
 * device section.
 */
internal fun NavGraphBuilder.deviceNavigation(deviceViewModel: DeviceViewModel, navController: NavHostController, userViewModel: UserViewModel, navHostController: NavHostController, mainActivity: MainActivity, deviceManager: DeviceManager, mainViewModel: MainViewModel, appIntentHandler: AppIntentHandler, userDeviceManager: UserDeviceManager) {
    composable<DeviceDestinations.DeviceSettings> {
        DefaultAnimation {
            // The settings view model is scoped to this back stack entry, while the device view
            // model is the shared instance passed in.
            DeviceSettingsScreen(
                appIntentHandler, hiltViewModel<DeviceSettingsViewModel>(), deviceViewModel
            )
        }

    }

    // The about route gets the main host because it navigates to the app-level Firmware
    // destination.
    deviceAboutRoute(navHostController, userDeviceManager, deviceViewModel)
    deviceExpendablesRoute(deviceViewModel)
    deviceSettingsRoute(deviceViewModel)
    deviceLangRoute(deviceViewModel)
    deviceHistoryRoute(deviceViewModel, userViewModel)
    userWeightRoute(userViewModel)
    deviceAttributesRoute(navController, deviceViewModel)
    // Access control gets both controllers, the main host first and the device host second.
    deviceAccessControlRoute(navHostController, navController, deviceViewModel)
    deviceSharingRoute(deviceViewModel)
    composable<DeviceDestinations.NotificationSettings>(
        content = ComposableSingletonsDeviceScreen.notificationSettingsDestination
    )
    // The tests screen gets only the shared device view model.
    composable<DeviceDestinations.DeviceTests> {
        DefaultAnimation { DeviceTestsScreen(deviceViewModel) }
    }
}

fun NavGraphBuilder.pageLayoutDestination(
    mainActivity: MainActivity,
    navController: NavHostController,
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel
) {
    composable<DeviceDestinations.PageLayoutScreenControls> {
        // A null layoutName skips the let, so the route renders nothing.
        it.toRoute<DeviceDestinations.PageLayoutScreenControls>().layoutName?.let { layoutName ->
            DefaultAnimation {
                PageLayoutScreen(mainActivity, navController, deviceViewModel, userViewModel, layoutName)
            }
        }
    }
}

fun NavGraphBuilder.weighingDestination(
    userViewModel: UserViewModel,
    mainActivity: MainActivity,
    navController: NavHostController
) {
    composable<DeviceDestinations.Weighing> {
        // The composable returns before any content when weighingMode is missing.
        val mode = it.toRoute<DeviceDestinations.Weighing>().weighingMode ?: return@composable

        DefaultAnimation {
            weighingContent(
                userViewModel = userViewModel,
                mainActivity = mainActivity,
                navController = navController,
                mode = mode
            )
        }
    }
}

@Composable
private fun weighingContent(
    userViewModel: UserViewModel,
    mainActivity: MainActivity,
    navController: NavHostController,
    mode: WeighingMode
) {
    // Opens the save screen, keeping the controls screen on the back stack
    val onNavigateToSelectUserSave: () -> Unit = {
        navController.navigate(DeviceDestinations.SelectUserToSaveWeight) {
            // Not inclusive, so everything above Controls is popped but Controls stays. Back from
            // the save screen returns to Controls, with the weighing screen gone.
            popUpTo(DeviceDestinations.Controls) {
                inclusive = false
            }
        }
    }
    val onNavigateToSelectParent: () -> Unit = {
        selectUserAsParentNavigation(navController, mode)
    }

    WeighingScreen(
        userViewModel,
        mainActivity,
        onNavigateToSelectUserSave,
        onNavigateToSelectParent,
        mode
    )
}

private fun selectUserAsParentNavigation(navController: NavHostController, mode: WeighingMode) {
    // Pushes the parent selection on top of weighing and carries the same mode in the route, so
    // back returns to the weighing screen.
    navController.navigate(DeviceDestinations.SelectUserAsParent(mode))
}

fun NavGraphBuilder.parentWeightDestination(
    userViewModel: UserViewModel,
    navController: NavHostController
) {
    composable<DeviceDestinations.SelectUserAsParent> {
        // As with weighing, the route shows nothing without a weighing mode.
        val mode = it.toRoute<DeviceDestinations.SelectUserAsParent>().weighingMode ?: return@composable

        DefaultAnimation {
            parentWeightContent(
                userViewModel = userViewModel,
                mode = mode,
                navController = navController
            )
        }
    }
}

@Composable
private fun parentWeightContent(
    userViewModel: UserViewModel,
    mode: WeighingMode,
    navController: NavHostController
) {
    // navigateUp on the device controller leads back to the screen that opened parent selection,
    // normally weighing.
    val onBack: () -> Unit = {
        navController.navigateUp()
    }

    ParentWeightSelectionScreen(
        userViewModel,
        mode,
        onBack,
    )
}

// Extension Function for Save User Screen
internal fun NavGraphBuilder.saveUserDestination(
    userViewModel: UserViewModel,
    mainActivity: MainActivity,
    navController: NavHostController
) {
    composable<DeviceDestinations.SelectUserToSaveWeight> {

        DefaultAnimation {
            saveUserContent(
                userViewModel = userViewModel,
                mainActivity = mainActivity,
                navController = navController
            )
        }
    }
}

@Composable
private fun saveUserContent(
    userViewModel: UserViewModel,
    mainActivity: MainActivity,
    navController: NavHostController
) {
    // navController here is the main host passed from deviceGraph, so the body editor opens on the
    // app-level graph.
    val onEditNewBody: () -> Unit = {
        navController.navigate(AppDestinations.EditBodyScreen(0))
    }

    SelectUserSaveScreen(
        userViewModel,
        mainActivity,
        onEditNewBody,
    )
}

// Extension Function for Map Settings Screen
internal fun NavGraphBuilder.mapSettingsDestination(mainActivity: MainActivity) {
    composable<DeviceDestinations.MapSettings> {
        DefaultAnimation {
            mapSettingsContent(mainActivity)
        }
    }
}

@Composable
private fun mapSettingsContent(mainActivity: MainActivity) {
    // Goes through the activity's back dispatcher rather than a nav controller, so whatever back
    // callbacks are registered handle the press.
    val onBack: () -> Unit = {
        mainActivity.onBackPressedDispatcher.onBackPressed()
    }

    MapSettingsScreen(onBack)
}

internal fun NavGraphBuilder.deviceAboutRoute(
    navController: NavHostController,
    userDeviceManager: UserDeviceManager,
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.AboutDevice> {
        DefaultAnimation {
            DeviceAboutScreen(userDeviceManager, deviceViewModel) { info ->
                val mac = deviceViewModel.getMac() ?: return@DeviceAboutScreen
                val channel = deviceViewModel.userDeviceItem.value?.userDevice?.firmwareChannel
                navController.navigate(
                    AppDestinations.Firmware(mac, null, null, info?.slotId, null, channel, info?.firmwareType)
                )
            }
        }
    }
}


internal fun NavGraphBuilder.deviceExpendablesRoute(
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.Expendables> {
        // view model created through its factory for the current device
        val expendablesViewModel = hiltGenericDevVM<ExpendablesViewModel, ExpendablesViewModel.Factory>(deviceViewModel)

        DefaultAnimation {
            ExpendablesScreen(expendablesViewModel)
        }
    }
}


internal fun NavGraphBuilder.deviceSettingsRoute(
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.OpenMqtt> {
        DefaultAnimation {
            val deviceState = deviceViewModel.getDeviceState()
            // The state entry under OpenMqtt is used only if it is an OpenMqttConfig. The safe
            // cast yields null for any other value, and then nothing is shown.
            val openMqttConfig = deviceState["OpenMqtt"] as? OpenMqttConfig

            openMqttConfig?.let {
                // Each command is sent as a one-element list. The lambda navigates up only if
                // sendCommands has run its callback by the time it returns, and the switch to the
                // main dispatcher makes the lambda suspending.
                OpenMqttScreen(
                    config = openMqttConfig,
                    sendCommands = { command, navController ->
                        // Once sent, back to the page that opened this one
                        var sent = false
                        deviceViewModel.sendCommands(listOf(command), { sent = true })
                        if (sent) withContext(Dispatchers.Main) { navController?.navigateUp() }
                    },
                )
            }
        }
    }
}


internal fun NavGraphBuilder.deviceLangRoute(
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.LangPackSettings> {
        // view model created through its factory for the current device
        val voiceViewModel = hiltGenericDevVM<DeviceLangViewModel, DeviceLangViewModel.Factory>(deviceViewModel)

        DefaultAnimation {
            DeviceLangScreen(viewModel = voiceViewModel)
        }
    }
}


internal fun NavGraphBuilder.deviceHistoryRoute(
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
) {
    composable<DeviceDestinations.History> {
        // Without a MAC the let is skipped and the route stays blank. Otherwise the MAC goes to
        // HistoryScreen with a view model scoped to this entry.
        deviceViewModel.getMac()?.let {
            val historyViewModel: HistoryViewModel = hiltViewModel()

            DefaultAnimation {
                HistoryScreen(it, userViewModel, viewModel = historyViewModel)
            }
        }
    }
}


internal fun NavGraphBuilder.userWeightRoute(
    userViewModel: UserViewModel,
) {
    composable<DeviceDestinations.WeightHistory> {
        DefaultAnimation {
            // Reads only the user view model, so no device data is needed to show weight history.
            WeightHistoryScreen(userViewModel = userViewModel)
        }
    }
}


internal fun NavGraphBuilder.deviceAttributesRoute(
    navController: NavHostController,
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.DeviceAttributes> {
        val userDeviceItemState = deviceViewModel.userDeviceItem.value
        // No device item means no view model is created and nothing is drawn.
        userDeviceItemState?.let {
            val configCustomViewModel =
                hiltViewModel<ConfigCustomViewModel, ConfigCustomViewModel.Factory> { factory ->
                    factory.create(deviceViewModel.getMac())
                }

            DefaultAnimation {
                // navigateToSettings sends the device host to Controls. sendCommands is a direct
                // reference to the device view model method.
                DeviceAttributesScreen(
                    model = configCustomViewModel,
                    selectedDevice = it.device, userDevice = it.userDevice,
                    navigateToSettings = { navController.navigate(DeviceDestinations.Controls) },
                    sendCommands = deviceViewModel::sendCommands
                )
            }
        }
    }
}

internal fun NavGraphBuilder.deviceAccessControlRoute(
    navController: NavHostController,
    nestedNavController: NavHostController,
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.AccessControl> {
        DefaultAnimation {
            // The access-control view model is resolved per back stack entry, while both
            // controllers and the device view model are shared.
            AccessControlScreen(
                navController, nestedNavController, deviceViewModel,
                accessControlViewModel = hiltViewModel<AccessControlViewModel>(),
            )
        }
    }
}


internal fun NavGraphBuilder.deviceSharingRoute(
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.Sharing> {
        DefaultAnimation {
            // Returns from the animated content, not from the route, so the animation wrapper
            // still runs and only the sharing screen is left out when no device item exists.
            val uiState = deviceViewModel.userDeviceItem.value ?: return@DefaultAnimation

            SharingScreen(uiState)
        }
    }
}


// Map and user program route content and dialog callbacks used by the device navigation graph.
@Composable
private fun MapScreenContent(
    model: DeviceViewModel,
    viewModelStoreOwner: ViewModelStoreOwner,
    deviceNavController: NavHostController,
    userDeviceManager: UserDeviceManager,
    handleDeviceLayoutItemAction: HandleDeviceLayoutItemAction,
) {
    // Turns the view model's LiveData into flows for MapScreen. filterNotNull drops null device
    // states before they reach the map.
    val userDeviceItem = model.userDeviceItem.asFlow()
    val deviceState = model.getDeviceStateLive(true).asFlow().filterNotNull()
    MapScreen(
        userDeviceItem = userDeviceItem,
        deviceState = deviceState,
        sendCommands = model::sendCommands,
        onSettingsClick = {
            deviceNavController.navigate(DeviceDestinations.MapSettings)
        },
        onBackClick = {
            deviceNavController.navigateUp()
        },
        mapViewModel = hiltViewModel<MapViewModel>(viewModelStoreOwner = viewModelStoreOwner),
        bindDevice = userDeviceManager::saveDevice,
        getUserDevices = { userDeviceManager.getAllUserDevices() },
        isMaster = true,
        handleDeviceLayoutItemAction = handleDeviceLayoutItemAction,
        errorMessage = model.getDeviceStateLive(true).observeAsState(),
        errorState = model.getMergedSelectedDeviceStateLive().observeAsState(),
    )
}

@Composable
private fun NavUserProgramRoute(
    model: DeviceViewModel,
    deviceNavController: NavHostController,
    authManager: AuthManager,
    navBackStackEntry: NavBackStackEntry
) {
    val args = navBackStackEntry.toRoute<DeviceDestinations.UserProgram>()
    val program = args.program
    val userId = args.userId
    // The screen appears only when both program and userId are present. Otherwise the route is
    // empty.
    if (program != null && userId != null) {
        DefaultAnimation {
            // program is turned into a byte and wrapped in a one-element array, and userId is
            // passed as deviceVariantIndex.
            UserProgramScreen(
                deviceHostController = deviceNavController,
                viewModel = hiltGenericDevVM<UserProgramViewModel, UserProgramViewModel.Factory>(model),
                authManager = authManager,
                userProgram = byteArrayOf(program.toByte()),
                deviceVariantIndex = userId,
            )
        }
    }
}

// Deletes the selected device user and closes the confirmation dialog.
private fun onDeleteDeviceUserConfirm(
    userViewModel: UserViewModel,
    uuid: UUID,
    deviceUserToDelete: MutableState<UUID?>,
) {
    // The deletion is requested before the state is cleared, so the dialog closes right after the
    // request.
    userViewModel.deleteDeviceUser(uuid)
    deviceUserToDelete.value = null
}

private fun onDeleteDeviceUserDismiss(deviceUserToDelete: MutableState<UUID?>) {
    // Dismissing leaves the user in place and only clears the pending ID.
    deviceUserToDelete.value = null
}

// Deletes the selected local user and closes the confirmation dialog.
private fun onDeleteLocalUserConfirm(
    userViewModel: UserViewModel,
    body: UserBody,
    localUserToDelete: MutableState<UserBody?>,
) {
    userViewModel.deleteLocalUser(body)
    localUserToDelete.value = null
}

private fun onDeleteLocalUserDismiss(localUserToDelete: MutableState<UserBody?>) {
    localUserToDelete.value = null
}

private fun onMaxTimeStepErrorDismiss(eventState: MutableState<DeviceViewModel.Event?>) {
    if (eventState.value is DeviceViewModel.Event.MaxTimeStepError) {
        eventState.value = null
    }
}

private fun onMaxTimeStepErrorConfirm(eventState: MutableState<DeviceViewModel.Event?>) {
    if (eventState.value is DeviceViewModel.Event.MaxTimeStepError) {
        eventState.value = null
    }
}

private fun onAccessAuthErrorDismiss(eventState: MutableState<DeviceViewModel.Event?>) {
    if (eventState.value is DeviceViewModel.Event.AccessAuthError) {
        eventState.value = null
    }
}

// Closes the dialog and sends the user back to authorization with a cleared back stack.
private fun onAccessAuthErrorConfirm(
    eventState: MutableState<DeviceViewModel.Event?>,
    mainHostController: NavHostController,
) {
    if (eventState.value is DeviceViewModel.Event.AccessAuthError) {
        eventState.value = null
    }
    // Only the clearing is guarded by the event type. Navigation to Auth with a cleared stack
    // happens on every call.
    mainHostController.clearStackAndNavigate(AppDestinations.Auth)
}

private fun onAccessErrorDismiss(eventState: MutableState<DeviceViewModel.Event?>) {
    if (eventState.value is DeviceViewModel.Event.AccessError) {
        eventState.value = null
    }
}

private fun onAccessErrorConfirm(eventState: MutableState<DeviceViewModel.Event?>) {
    if (eventState.value is DeviceViewModel.Event.AccessError) {
        eventState.value = null
    }
}

private fun onErrorDismiss(eventState: MutableState<DeviceViewModel.Event?>) {
    if (eventState.value is DeviceViewModel.Event.Error) {
        eventState.value = null
    }
}

private fun onErrorConfirm(eventState: MutableState<DeviceViewModel.Event?>) {
    if (eventState.value is DeviceViewModel.Event.Error) {
        eventState.value = null
    }
}

private fun onShowItemAlertDismiss(eventState: MutableState<DeviceViewModel.Event?>) {
    if (eventState.value is DeviceViewModel.Event.ShowItemAlert) {
        eventState.value = null
    }
}

// Closes the alert and repeats the layout click with the alert's options, this time confirmed.
private fun onShowItemAlertConfirm(
    eventState: MutableState<DeviceViewModel.Event?>,
    model: DeviceViewModel,
    event: DeviceViewModel.Event.ShowItemAlert,
) {
    // The guard makes a second confirm a no-op once the event is cleared, so the click is not sent
    // twice.
    if (eventState.value is DeviceViewModel.Event.ShowItemAlert) {
        eventState.value = null
        // Repeats the layout click with the captured event's item and options. The third argument
        // is passed as true, while the others come from the event unchanged.
        model.handleDeviceLayoutClick(
            event.item,
            event.featureValue,
            true,
            event.withTargetId,
            event.withCompatibleProgram,
            event.withCommandsForOutOfLimitValues,
            event.withProgramDefaults,
            event.ignoreIfNotCompatible,
            event.ignoreHiddenPrograms,
        )
    }
}

private fun onConnectionErrorDismiss(eventState: MutableState<DeviceViewModel.Event?>) {
    if (eventState.value is DeviceViewModel.Event.ConnectionError) {
        eventState.value = null
    }
}

private fun onConnectionErrorConfirm(eventState: MutableState<DeviceViewModel.Event?>) {
    if (eventState.value is DeviceViewModel.Event.ConnectionError) {
        eventState.value = null
    }
}

// Opens device diagnostics from the connection error dialog when diagnostics are available.
private fun onConnectionErrorDiagnostics(
    isDiagnosticsAvailable: Boolean,
    eventState: MutableState<DeviceViewModel.Event?>,
    deviceNavController: NavHostController,
) {
    // When diagnostics are unavailable, nothing happens and the event is left as it is.
    if (isDiagnosticsAvailable) {
        if (eventState.value is DeviceViewModel.Event.ConnectionError) {
            eventState.value = null
        }
        // Navigation runs even when the event check fails, as happens in the dialog's onDismiss,
        // which clears the event before calling here.
        deviceNavController.navigate(DeviceDestinations.DeviceDiagnostics)
    }
}

private fun onSavePresetDismiss(eventState: MutableState<DeviceViewModel.Event?>) {
    // Clears whatever event is set, without checking its type.
    eventState.value = null
}

private fun onSavePresetConfirm(
    eventState: MutableState<DeviceViewModel.Event?>,
    model: DeviceViewModel,
    name: String,
) {
    // The dialog is closed before the save is requested, and the name passed is the text entered
    // in the input dialog.
    eventState.value = null
    model.savePresetFromManual(name)
}
