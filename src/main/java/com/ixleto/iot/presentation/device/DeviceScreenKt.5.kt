package com.ixleto.iot.presentation.device

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.asFlow
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.device.manual.UserProgramScreen
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.device.UserProgramViewModel
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.ext.clearStackAndNavigate
import com.gardaria.core.presentation.DefaultAnimation
import com.gardaria.core.presentation.map.MapScreen
import java.util.UUID

// Map and user program route content and dialog callbacks used by the device navigation graph.
@Composable
private fun MapScreenContent(
    model: DeviceViewModel,
    viewModelStoreOwner: ViewModelStoreOwner,
    screenState: NavHostController,
    userDeviceManager: UserDeviceManager,
    onSendDeviceCommands: HandleDeviceLayoutItemAction,
) {
    val userDeviceItem = model.userDeviceItem.asFlow()
    val deviceState = model.getDeviceStateLive(forceUpdate = true).asFlow()
    val sendCommandsFn = model::sendCommands
    // The device state flow and the observed error message come from two separate
    // getDeviceStateLive calls, each with forceUpdate set.
    MapScreen(
        userDeviceItem = userDeviceItem,
        deviceState = deviceState,
        sendCommands = sendCommandsFn,
        onSettingsClick = {
            screenState.navigate(DeviceDestinations.MapSettings)
        },
        onBackClick = {
            screenState.navigateUp()
        },
        mapViewModel = hiltViewModel<MapViewModel>(viewModelStoreOwner = viewModelStoreOwner),
        bindDevice = userDeviceManager::bindDevice,
        getUserDevices = { userDeviceManager.allUserDevices },
        isMaster = true,
        handleDeviceLayoutItemAction = onSendDeviceCommands,
        errorMessage = model.getDeviceStateLive(forceUpdate = true).observeAsState(),
        errorState = model.mergedSelectedDeviceStateLive.observeAsState(),
    )
}

@Composable
private fun NavUserProgramRoute(
    model: DeviceViewModel,
    screenState: NavHostController,
    authManager: AuthManager,
    navBackStackEntry: NavBackStackEntry
) {
    val args = navBackStackEntry.toRoute<DeviceDestinations.UserProgram>()
    val program = args.program
    val userId = args.userId
    // Without both a program and a user id from the route, this route renders nothing.
    if (program != null && userId != null) {
        DefaultAnimation {
            UserProgramScreen(
                screenState = screenState,
                viewModel = DeviceViewModel.hiltGenericDevVM<UserProgramViewModel>(model),
                authManager = authManager,
                macAddress = byteArrayOf(program.toByte()),
                bleGroupId = userId,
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
    // Deletion is requested first, then the pending user is cleared to close the dialog.
    userViewModel.deleteDeviceUser(uuid)
    deviceUserToDelete.value = null
}

/**
 * Clearing the pending user hides the confirmation dialog without deleting anything.
 */
private fun onDeleteDeviceUserDismiss(deviceUserToDelete: MutableState<UUID?>) {
    deviceUserToDelete.value = null
}

// Deletes the selected local user and closes the confirmation dialog.
private fun onDeleteLocalUserConfirm(
    userViewModel: UserViewModel,
    body: UserBody,
    localUserToDelete: MutableState<UserBody?>,
) {
    // Same order as device user deletion: delete first, then clear the pending body.
    userViewModel.deleteLocalUser(body)
    localUserToDelete.value = null
}

private fun onDeleteLocalUserDismiss(localUserToDelete: MutableState<UserBody?>) {
    localUserToDelete.value = null
}

private fun onMaxTimeStepErrorDismiss(eventState: MutableState<DeviceViewModel.Event?>) {
    // Clears only while the dialog's own event type is still current, so a different event posted
    // meanwhile is not wiped out by this dismiss.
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
    screenState: NavHostController,
) {
    if (eventState.value is DeviceViewModel.Event.AccessAuthError) {
        eventState.value = null
    }
    // Runs even when the state no longer holds AccessAuthError, so confirming always leads to
    // authorization with a cleared back stack.
    screenState.clearStackAndNavigate(AppDestinations.Auth)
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
    // The type check makes a second confirm do nothing once the state is cleared, so the layout
    // click is not sent twice.
    if (eventState.value is DeviceViewModel.Event.ShowItemAlert) {
        eventState.value = null
        // The third argument is passed as true, unlike the first click that raised the alert, so
        // the same item is not asked about again.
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
    screenState: NavHostController,
) {
    // When diagnostics are unavailable nothing happens here: the error stays set and its dialog
    // stays open.
    if (isDiagnosticsAvailable) {
        // Cleared before navigating so the connection error is not shown again on return from
        // diagnostics.
        if (eventState.value is DeviceViewModel.Event.ConnectionError) {
            eventState.value = null
        }
        screenState.navigate(DeviceDestinations.DeviceDiagnostics)
    }
}

private fun onSavePresetDismiss(eventState: MutableState<DeviceViewModel.Event?>) {
    // Unlike the other dialogs, this clears whatever event is current, with no type check.
    eventState.value = null
}

private fun onSavePresetConfirm(
    eventState: MutableState<DeviceViewModel.Event?>,
    model: DeviceViewModel,
    name: String,
) {
    // The dialog state is cleared before the save call, so it closes whatever the save then does.
    eventState.value = null
    model.savePresetFromManual(name)
}
