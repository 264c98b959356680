/*
 * Hosts the firmware update flow for the device identified by mac. It collects the view model's
 * firmware state, reruns a cool-down coroutine on each state change and starts the upload once. It
 * then renders FirmwareScreen with callbacks that lead back to the device screen or up the back
 * stack.
 */
package com.ixleto.iot.presentation.device.firmware

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.firmware.FirmwareCoolDownCoroutine
import app.firmware.FirmwareUploadInitializer
import com.ixleto.iot.presentation.MainActivity
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.presentation.widgets.KeepScreenOn
import com.gardaria.core.ui.MainViewModel
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.firmware.core.FirmwareViewModel
import com.gardaria.transport.firmware.ui.FirmwareScreen

@Composable
fun FirmwareUploaderScreen(
    mainActivity: MainActivity,
    deviceManager: DeviceManager,
    apiService: ApiService,
    mac: String,
    filepath: Uri?,
    fileName: String?,
    firmwareUpdateIndex: Int?,
    firmware: DeviceFirmware?,
    firmwareLatest: String?,
    type: FirmwareType?,
    navigateToDeviceScreen: (String) -> Unit,
    firmwareViewModel: FirmwareViewModel = viewModel(),
    mainViewModel: MainViewModel = viewModel()
) {
    val context = LocalContext.current
    // Built once and kept across recompositions; because it has no key, it keeps the first Context
    // it was given.
    val resources = remember { FirmwareResources(context) }
    val navigateToDevice = remember(navigateToDeviceScreen, mac) { { navigateToDeviceScreen.invoke(mac) } }
    val exitToDevice = remember(navigateToDeviceScreen, mac) { { navigateToDeviceScreen.invoke(mac) } }
    val state by firmwareViewModel.firmwareFlow.collectAsState()

    // Keyed on state, so each new value cancels the running coroutine and launches another with
    // the latest state.
    LaunchedEffect(state) { FirmwareCoolDownCoroutine(mac, state) }
    KeepScreenOn()
    // Starts the upload once, when the screen enters the composition
    LaunchedEffect(Unit) {
        // These arguments are read at first composition only, so later changes to these parameters
        // do not restart the upload.
        FirmwareUploadInitializer(firmwareUpdateIndex, filepath, fileName, deviceManager, mac, firmwareViewModel, mainActivity, mainViewModel, apiService, firmware)
    }
    // Goes through the activity's back dispatcher, so registered back callbacks run first, just as
    // with a system back press.
    val navigateBack = remember(mainActivity) { { mainActivity.onBackPressedDispatcher.onBackPressed() } }

    // Arguments are positional, and exitToDevice and navigateToDevice have the same type, so
    // swapping them would still compile.
    FirmwareScreen(
        resources,
        firmwareViewModel,
        exitToDevice,
        navigateToDevice,
        navigateBack,
    )
}
