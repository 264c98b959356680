package com.ixleto.iot.presentation.device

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
import com.gardaria.core.ext.currentContext
import com.gardaria.core.ui.AppIntentHandler
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.utils.DeviceUtils
import java.util.UUID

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
    val context = currentContext
    // Without a device nav controller nothing is composed at all, neither dialogs nor the graph.
    val deviceNavController = LocalDeviceNavController.current ?: return
    val loadingEvent = remember { mutableStateOf<DeviceViewModel.Event.Loading?>(null) }
    val deviceEvent = remember { mutableStateOf<DeviceViewModel.Event?>(null) }
    // Pending delete targets; deviceGraph receives these states and sets them, and a non-null
    // value shows the matching confirm dialog.
    val deletingUserDevice = remember { mutableStateOf<UUID?>(null) }
    val deletingLocalUser = remember { mutableStateOf<UserBody?>(null) }
    val relocationStatus = deviceViewModel.relocationStatus.collectAsState()
    val recipeStatus = deviceViewModel.recipeStatusFlow.collectAsState(initial = Pair(null, null))

    // The flow's initial value has a null first element, so this also fires on first composition,
    // and whenever the recipe status clears it pops back to Controls while keeping Controls
    // itself.
    LaunchedEffect(recipeStatus.value) {
        if (recipeStatus.value.first == null) {
            deviceNavController.popBackStack(DeviceDestinations.Controls, inclusive = false)
        }
    }

    // Routes view-model events into the loading and dialog states while the screen is started
    LaunchedEffect(Unit) {
        // Collection stops when the screen drops below STARTED and restarts when it is started
        // again.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            deviceViewModel.events.collect { event ->
                when (event) {
                    is DeviceViewModel.Event.Loading -> loadingEvent.value = event
                    else -> {
                        // Any non-loading event hides the loading dialog first, so the spinner
                        // never stays on top of the dialog it leads to.
                        loadingEvent.value = null
                        deviceEvent.value = event
                    }
                }
            }
        }
    }

    val relocationStatusValue = relocationStatus.value
    val map1 = RelocationStatus.FailedFromBase
    // Both relocation failure statuses share one dialog; only the message differs by status.
    if (relocationStatusValue == map1 || relocationStatus.value === RelocationStatus.FailedNotBase) {
        val alertMessage = if (relocationStatus.value === map1) {
            stringResource(id = R.string.map_relocation_failed_base)
        } else {
            stringResource(id = R.string.map_relocation_failed_not_base)
        }
        OutlinedAlertDialog(
            title = stringResource(id = R.string.confirm_logout_title),
            text = alertMessage,
            confirmText = stringResource(id = R.string.yes),
            dismissText = stringResource(id = R.string.no),
            onDismissRequest = { deviceViewModel.onRelocationDismissed() },
            onConfirm = { deviceViewModel.onRelocationConfirmed() }
        )
    }

    val deleteDeviceAlert = deletingUserDevice.value
    if (deleteDeviceAlert != null) {
        // Both buttons clear the state, so the dialog closes; the delete is requested only on
        // confirm.
        DeleteDeviceUserAlertDialog(
            onConfirm = {
                userViewModel.deleteDevice(deleteDeviceAlert)
                deletingUserDevice.value = null
            },
            onDismiss = { deletingUserDevice.value = null }
        )
    }
    val deleteUserAlert = deletingLocalUser.value
    if (deleteUserAlert != null) {
        DeleteLocalUserAlertDialog(
            onConfirm = {
                userViewModel.deleteLocalUser(deleteUserAlert)
                deletingLocalUser.value = null
            },
            onDismiss = { deletingLocalUser.value = null }
        )
    }
    if (loadingEvent.value != null) {
        // The empty dismiss handler means the user cannot close this dialog; it goes away only
        // when a non-loading event arrives.
        LoadingDialog(
            textResId = loadingEvent.value?.messageId,
            onDismissRequest = { }
        )
    }

    val showAlert: DeviceViewModel.Event? = deviceEvent.value
    if (showAlert != null) {
        when (showAlert) {
            is DeviceViewModel.Event.MaxTimeStepError -> OutlinedAlertDialog(
                title = "",
                text = stringResource(id = R.string.multistep_error, (showAlert.maxTime / 60) / 60),
                confirmText = stringResource(id = R.string.ok),
                onDismissRequest = { deviceEvent.value = null },
                onConfirm = { deviceEvent.value = null }
            )
            DeviceViewModel.Event.AccessAuthError -> OutlinedAlertDialog(
                title = stringResource(id = R.string.access_level_error_title),
                text = stringResource(id = R.string.access_login_to_rule),
                confirmText = stringResource(id = R.string.login),
                dismissText = stringResource(id = R.string.cancel),
                onDismissRequest = { deviceEvent.value = null },
                onConfirm = {
                    deviceEvent.value = null
                    mainHostController.navigateToAccountWithAuth()
                }
            )
            DeviceViewModel.Event.AccessError -> OutlinedAlertDialog(
                title = stringResource(id = R.string.access_level_error_title),
                text = stringResource(id = R.string.access_level_error_message),
                confirmText = stringResource(id = R.string.ok),
                dismissText = stringResource(id = R.string.cancel),
                onDismissRequest = { deviceEvent.value = null },
                onConfirm = { deviceEvent.value = null }
            )
            is DeviceViewModel.Event.Error -> OutlinedAlertDialog(
                title = "",
                text = stringResource(id = showAlert.messageId),
                confirmText = stringResource(id = R.string.ok),
                dismissText = stringResource(id = R.string.cancel),
                onDismissRequest = { deviceEvent.value = null },
                onConfirm = { deviceEvent.value = null }
            )
            is DeviceViewModel.Event.ShowItemAlert -> {
                var messageText = ""
                val alertDevice = deviceViewModel.userDeviceItem.value
                val alertDeviceInfo = alertDevice?.device
                // With no device info nothing is shown, but deviceEvent keeps this event until
                // another one replaces it.
                if (alertDeviceInfo != null) {
                    // Texts are looked up per alert key, e.g. "alert.<alert>.title"; a missing
                    // title or message shows an empty string and a missing confirm label falls
                    // back to the localized OK.
                    val titleText = DeviceUtils.getDeviceMessageString(alertDeviceInfo, "alert.${showAlert.item.alert}.title") ?: ""
                    val alertText = DeviceUtils.getDeviceMessageString(alertDeviceInfo, "alert.${showAlert.item.alert}.message")
                    if (alertText != null) {
                        messageText = alertText
                    }
                    val confirmText: String? = DeviceUtils.getDeviceMessageString(alertDeviceInfo, "alert.${showAlert.item.alert}.confirm")
                    val title = confirmText ?: stringResource(id = R.string.ok)
                    OutlinedAlertDialog(
                        title = titleText,
                        text = messageText,
                        confirmText = title,
                        dismissText = stringResource(id = R.string.cancel),
                        onDismissRequest = { deviceEvent.value = null },
                        onConfirm = {
                            deviceEvent.value = null
                            deviceViewModel.confirmItemAlert(showAlert.item)
                        }
                    )
                }
            }
            is DeviceViewModel.Event.ConnectionError -> {
                val mapDevice2 = deviceViewModel.userDeviceItem.value?.device
                if (mapDevice2 != null) {
                    val userDevice = deviceViewModel.userDeviceItem.value?.userDevice
                    if (userDevice != null) {
                        // Troubleshooting is offered only for non-demo devices with Wi-Fi
                        // connectivity; otherwise the dismiss label is empty and dismissing just
                        // clears the event.
                        val hasWifi = !userDevice.isDemo && mapDevice2.hasConnectivityWifi
                        OutlinedAlertDialog(
                            title = "",
                            text = stringResource(id = R.string.failed_to_establish_connection),
                            confirmText = stringResource(id = R.string.try_connect_again),
                            dismissText = if (hasWifi) stringResource(id = R.string.troubleshooting) else "",
                            onDismissRequest = { deviceEvent.value = null },
                            onConfirm = { deviceEvent.value = null },
                            onDismiss = {
                                deviceEvent.value = null
                                if (hasWifi) {
                                    deviceNavController.navigateToTroubleshooting()
                                }
                            }
                        )
                    }
                }
            }
            is DeviceViewModel.Event.SavePreset -> InputDialog(
                onDismiss = { deviceEvent.value = null },
                onInput = { name ->
                    deviceEvent.value = null
                    deviceViewModel.savePreset(name)
                },
                placeholder = stringResource(id = R.string.preset_name_cooker),
                content = stringResource(id = R.string.my_mode)
            )
            else -> {}
        }
    }

    // Returning here drops only the NavHost; the dialogs above have already been composed.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current ?: return
    // Remembered without keys, so both handlers stay bound to the first deviceViewModel seen by
    // this composition even if a different one is passed later.
    val handleItemAction: HandleDeviceLayoutItemAction = remember { handleAction(deviceViewModel) }
    val handleManualClick: HandleDeviceLayoutItemAction = remember { handleClickWithManual(deviceViewModel) }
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
    // Runs after composition has set the NavHost graph, and again only when deviceDestinations
    // changes; a null value keeps the start destination.
    LaunchedEffect(deviceDestinations) {
        if (deviceDestinations != null) {
            deviceNavController.navigate(deviceDestinations)
        }
    }
}
