package com.ixleto.iot.presentation.device

import android.app.Activity
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.application.device.videostream.VideoScreenViewModel
import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateScreen
import com.ixleto.iot.presentation.device.evtalor.EvtaLorScreen
import com.ixleto.iot.presentation.device.localuserstable.LocalUsersScreen
import com.ixleto.iot.presentation.device.manual.DeviceManualScreen
import com.ixleto.iot.presentation.device.manual.DeviceModesScreen
import com.ixleto.iot.presentation.device.videostream.VideoStreamScreen
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidget
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.presentation.DefaultAnimation
import com.gardaria.core.presentation.step.editor.EditStepScreen
import com.gardaria.core.ui.MainViewModel
import com.gardaria.transport.core.models.DeviceFirmware
import java.util.UUID

// Navigation destinations of the device screen and their content
// (community test, feature chart, network state, video stream, manual, modes, local users, step editor).
fun NavGraphBuilder.deviceGraph(
    navController: NavHostController,
    appNavController: NavHostController,
    model: DeviceViewModel,
    activity: MainActivity,
    deviceManager: DeviceManager,
    userViewModel: UserViewModel,
    historyViewModel: HistoryViewModel,
    deviceLayoutItemAction: HandleDeviceLayoutItemAction,
    mainViewModel: MainViewModel,
    authManager: AuthManager,
    userBodyToEdit: MutableState<UserBody?>,
    firmwareUUID: MutableState<UUID?>
) {
    // ── Community Test ────────────────────────────────────────────────────
    composable<DeviceDestinations.CommunityTest> {
        // hiltViewModel() is scoped to this back stack entry, so each visit to the destination
        // gets its own instance.
        val communityTestViewModel: CommunityTestViewModel = hiltViewModel()
        // The widget receives both the current value and the state holder itself.
        val userDeviceItem = model.userDeviceItem
        // This runs on every recomposition of the destination, not only on first entry.
        communityTestViewModel.refresh()
        DefaultAnimation {
            CommunityTestWidget(
                activity,
                userDeviceItem.value,
                deviceManager,
                communityTestViewModel,
                mainViewModel,
                userDeviceItem
            )
        }
    }
    
    // ── Chart ─────────────────────────────────────────────────────────────
    composable<DeviceDestinations.Chart> {
        // With no selected device item the destination renders nothing.
        val item = model.userDeviceItem.value ?: return@composable
        DefaultAnimation {
            EvtaLorScreen(userDeviceItem = item)
        }
    }
    
    // ── Network State ─────────────────────────────────────────────────────
    composable<DeviceDestinations.NetworkState> {
        DefaultAnimation {
            DeviceNetworkStateScreen(
                activity = activity,
                deviceViewModel = model
            )
        }
    }

    composable<DeviceDestinations.VideoStream> {
        // With no selected device item the destination renders nothing.
        val item = model.userDeviceItem.value ?: return@composable
        DefaultAnimation {
            val viewModel: VideoScreenViewModel = hiltViewModel()
            VideoStreamScreen(userDeviceItem = item, deviceViewModel = model, viewModel = viewModel)
        }
    }
    
    composable<DeviceDestinations.Manual> {
        // Without a mac nothing renders; the mac is captured here and reused in the firmware route
        // below.
        val mac = model.mac ?: return@composable
        DefaultAnimation {
            // User body and firmware uuid edits are written into hoisted state. Buy and firmware
            // actions leave the device graph through appNavController. URIs and firmware are
            // passed as strings, and nulls pass through, because route arguments must be
            // serializable.
            DeviceManualScreen(
                navController,
                model,
                userViewModel,
                historyViewModel,
                deviceLayoutItemAction,
                { userBody: UserBody -> userBodyToEdit.value = userBody },
                { uuid: UUID -> firmwareUUID.value = uuid },
                { device: Device ->
                    // Open the catalog page where the device can be bought
                    val buyDeviceLink = mainViewModel.getBuyDeviceLink(device)
                    appNavController.navigate(AppDestinations.Catalog(buyDeviceLink)) {
                        // Everything above Home is cleared, repeated taps reuse one catalog entry,
                        // and any saved catalog state is restored.
                        popUpTo(AppDestinations.Home)
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                { bootUri: Uri?, appUri: Uri?, firmwareVersion: Int?, deviceFirmware: DeviceFirmware?,
                  firmwareName: String?, firmwareType: FirmwareType ->
                    appNavController.navigate(
                        AppDestinations.Firmware(
                            mac,
                            bootUri?.toString(),
                            appUri?.toString(),
                            firmwareVersion,
                            deviceFirmware?.toString(),
                            firmwareName,
                            firmwareType
                        )
                    )
                }
            )
        }
    }
    
    // ── Device Modes ──────────────────────────────────────────────────────
    composable<DeviceDestinations.Modes> { backStackEntry ->
        val routeDest = backStackEntry.toRoute<DeviceDestinations.Modes>()
        DefaultAnimation {
            // The level comes from the typed route arguments of this back stack entry.
            DeviceModesScreen(
                activity,
                navController,
                model,
                userViewModel,
                historyViewModel,
                routeDest.level,
                deviceLayoutItemAction,
                { device: Device ->
                    // Open the catalog page where the device can be bought
                    val buyDeviceLink = mainViewModel.getBuyDeviceLink(device)
                    appNavController.navigate(AppDestinations.Catalog(buyDeviceLink)) {
                        // Same back stack handling as the catalog link on the manual screen.
                        popUpTo(AppDestinations.Home)
                        launchSingleTop = true
                        restoreState = true
                    }
                }
            )
        }
    }
    
    // ── Local Users ───────────────────────────────────────────────────────
    composable<DeviceDestinations.LocalUsers> {
        DefaultAnimation {
            LocalUsersScreen(
                userViewModel = userViewModel,
                onEditUserClick = { userId: Int, userUuid: UUID? ->
                    if (userId == Activity.RESULT_OK && authManager.isAuthorized()) {
                        // Reached only when userId equals Activity.RESULT_OK (-1) and the session
                        // is authorized; any other id, or no session, opens the local body editor
                        // with the uuid as a string or null.
                        appNavController.navigate(AppDestinations.ProfileSettings)
                    } else {
                        // Edit local user
                        appNavController.navigate(
                            AppDestinations.EditBodyScreen(
                                id = userId,
                                uuid = userUuid?.toString()
                            )
                        )
                    }
                }
            )
        }
    }
    
    // ── Step Editor ───────────────────────────────────────────────────────
    composable<DeviceDestinations.StepEditor> { backStackEntry ->
        val stepIndex = backStackEntry.toRoute<DeviceDestinations.StepEditor>().stepIndex
        // Done pops the inner device back stack, not the app one, so the editor closes back into
        // the device screens.
        EditStepScreen(
            stepIndex = stepIndex,
            deviceViewModel = model,
            onDoneClick = { navController.popBackStack() }
        )
    }
}
