/*
 * Runs the device configuration flow as one composable state machine. ConfiguratorScreen observes
 * ConfiguratorViewModel's state, selected device, custom attributes, flow and settings flag. It
 * starts the view model once with the device type, id, settings and NFC info. It then draws one
 * private step screen per ConfiguratorStatus, and the flow picks the hotspot, BLE, Evo or NFC
 * variant for the initial and discover steps. Button callbacks on each step call back into the
 * view model, whose next state selects the next step, and success navigates to the device screen.
 * Most steps share ScreenContent for their layout; the small top-level composables are reusable
 * text and layout fragments.
 */
package com.ixleto.iot.presentation.configurator

import com.ixleto.iot.presentation.configurator.customattrs.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.presentation.widgets.text.Text400
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.configurator.ConfiguratorError
import com.gardaria.core.application.configurator.ConfiguratorFlow
import com.gardaria.core.application.configurator.ConfiguratorState
import com.gardaria.core.application.configurator.ConfiguratorStatus
import com.gardaria.core.application.configurator.ConfiguratorViewModel
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel
import com.gardaria.core.application.configurator.getDeviceEnableImage
import com.gardaria.core.application.configurator.getDeviceImage
import com.gardaria.core.application.configurator.getDevicePairImage
import com.gardaria.core.application.nfc.NfcViewModel
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.hotspotSsid
import com.gardaria.core.domain.device.entities.hasConnectivityBle
import com.gardaria.core.domain.device.entities.hasConnectivityHotspot
import com.gardaria.core.domain.nfc.NfcDeviceInfo
import com.gardaria.core.presentation.widgets.findActivity
import com.gardaria.core.troubleshooting.EntryPoint
import com.gardaria.core.troubleshooting.ProblematicDevice
import com.gardaria.core.troubleshooting.Solution
import com.gardaria.core.troubleshooting.Troubleshooting
import com.gardaria.core.ui.AppIntentHandler
import com.gardaria.core.utils.ConnectivityUtils
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.vm.ConnectibleLifecycleHandler
import com.gardaria.core.widgets.buttons.SolidOutlinedButton
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.transport.core.connection.ConfigConnection
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.utils.TransportActivity
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

@Composable
private fun passwordLabel() {
    Text(stringResource(R.string.password))
}

@Composable
private fun sendNfcConfigLabel() {
    Text(stringResource(R.string.send_nfc_config))
}

@Composable
fun wifiNotConnectedTitle() {
    Text(stringResource(R.string.wifi_not_connected_title))
}

@Composable
fun continueButton() {
    Text400(stringResource(R.string.button_continue), textAlign = TextAlign.Center)
}

/**
 * A centered spinner with 10 dp beneath it; the ColumnScope receiver restricts it to column
 * content.
 */
@Composable
fun ColumnScope.screenContent() {
    Box(
        modifier = Modifier.fillMaxWidth() then
                Modifier.padding(bottom = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

@Composable
fun wifiNotConnectedMessage() {
    Text(stringResource(R.string.wifi_not_connected_message))
}

@Composable
fun RowScope.okButton() {
    Text(stringResource(R.string.ok))
}

@Composable
fun demoModeLabel() {
    Text400(stringResource(R.string.demo_mode), textAlign = TextAlign.Center)
}

@Composable
fun LazyItemScope.spacerItem() {
    Spacer(modifier = Modifier.heightIn(min = 32.dp, max = 64.dp))
}

@Composable
fun deviceConfiguredMessage() {
    Text(stringResource(R.string.device_successfully_configured))
}

/**
 * Entry composable for one configuration session. deviceType, deviceId, settings and nfcDevice are
 * handed to the view model's init once. Both view models default to hiltViewModel instances from
 * the current ViewModelStoreOwner, and intentHandler receives the NFC handler while NFC is
 * enabled.
 */
@Composable
fun ConfiguratorScreen(
    navHostController: NavHostController,
    deviceId: String?,
    deviceType: DeviceType,
    settings: HashMap<String, String>?,
    nfcDevice: NfcDeviceInfo? = null,
    configuratorViewModel: ConfiguratorViewModel = hiltViewModel(),
    intentHandler: AppIntentHandler,
    nfcViewModel: NfcViewModel = hiltViewModel()
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current

    // observeAsState yields null until the LiveData delivers, so configuratorStatus can be null;
    // the when below then falls to its else branch and shows the generic loading step.
    val configuratorState by configuratorViewModel.getConfiguratorStateLive().observeAsState()
    val configuratorStatus = configuratorState?.configuratorStatus
    // selectedDevice and deviceCustomAttributes feed every step's title and image.
    val selectedDevice by configuratorViewModel.selectedDevice.collectAsState()
    val deviceCustomAttributes by configuratorViewModel.deviceCustomAttributes.collectAsState()
    // A plain field of the view model: read on each recomposition, which its state changes cause.
    val configuratorFlow = configuratorViewModel.getConfiguratorFlow()
    // Gates the no-hotspot button on the hotspot discover step.
    val isOpenedSettings by configuratorViewModel.isOpenedSettings.collectAsState()

    // Connects the view model while the screen is started and disconnects it when stopped
    val lifecycleHandler = remember {
        ConnectibleLifecycleHandler(
            lifecycleOwner,
            lifecycleOwner.lifecycle,
            configuratorViewModel,
            Lifecycle.Event.ON_START,
            Lifecycle.Event.ON_STOP
        )
    }

    // Rebuilt on each recomposition, but only the logging effect below reads it. That effect runs
    // once, so the log holds first-composition values: the SSID (or the literal text "null" when
    // none), the status name and the error.
    val params = HashMap<String, Any>()
    params["ssid"] = ConnectivityUtils.getConnectedWifiSsid(context) ?: "null"
    params["status"] = configuratorStatus?.name ?: ""
    params["error"] = configuratorState?.error ?: ""

    LaunchedEffect(Unit) {
        Timber.d("CONFIGURATOR_SCREEN[$deviceId]: $params, device: $selectedDevice")
    }

    // Keyed on a Boolean, so the effect runs at first composition and again each time the value
    // flips. Hotspot auto-connect is therefore unregistered at the start and whenever the state
    // (compared with ==) enters or leaves configuredAndConnected or configuredFailed().
    LaunchedEffect(
        configuratorState == ConfiguratorState.configuredAndConnected ||
            configuratorState == ConfiguratorState.configuredFailed()
    ) {
        configuratorViewModel.unregisterHotspotAutoConnect()
    }

    // Runs once while the screen stays composed. The two lambdas are the NFC hooks. Enabling
    // installs the view model's handler as the app's NFC intent handler and turns on foreground
    // dispatch. Disabling clears the handler and turns dispatch off.
    LaunchedEffect(Unit) {
        configuratorViewModel.init(
            deviceType,
            deviceId,
            settings,
            nfcDevice,
            { handler ->
                intentHandler.nfcIntentHandler = handler
                nfcViewModel.enableNfcForeground(context)
            },
            {
                intentHandler.nfcIntentHandler = null
                nfcViewModel.disableNfcForeground(context)
            }
        )
    }

    // Wi-Fi warning dialog flag, raised by the failure step's retry when Wi-Fi is off or not
    // connected.
    var showWifiDialog by remember { mutableStateOf(false) }

    // Any state change hides the dialog, so it does not outlive the step that raised it.
    LaunchedEffect(configuratorState) {
        showWifiDialog = false
    }

    // Recomputed only when selectedDevice changes, so hasDemo is read then and not on every
    // recomposition. A null result hides every demo button downstream. A click creates the demo
    // device and opens its device screen by MAC. If createDemoDevice or its mac is null, the click
    // does nothing.
    val onDemoClick: (() -> Unit)? = remember(selectedDevice) {
        if (configuratorViewModel.hasDemo()) {
            {
                configuratorViewModel.createDemoDevice()?.mac?.let { mac ->
                    navHostController.navigate(AppDestinations.DeviceScreen(mac, null, null)) {
                        // popUpTo without inclusive keeps Home and removes everything above it, so
                        // back from the device screen returns to Home instead of this flow.
                        popUpTo(AppDestinations.Home)
                    }
                }
            }
        } else {
            null
        }
    }

    if (showWifiDialog) {
        AlertDialog(
            onDismissRequest = { showWifiDialog = false },
            confirmButton = {
                TextButton(onClick = { showWifiDialog = false }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            title = { Text(stringResource(R.string.config_wifi_dialog_title)) },
            text = { Text(stringResource(R.string.config_wifi_dialog_text)) }
        )
    }

    val onSuccessContinueClick = remember {
        {
            // Remembered once without keys, but the view model fields are read at click time, so
            // current values are used. The MAC comes from selectedMac, else from the selected user
            // device. With neither, the click does nothing; otherwise both branches open the
            // device screen above Home.
            val selectedUserDeviceItem = configuratorViewModel.selectedUserDeviceItem
            val mac = configuratorViewModel.selectedMac ?: selectedUserDeviceItem?.userDevice?.mac
            if (mac != null) {
                if (configuratorViewModel.isNewDevice && selectedUserDeviceItem != null) {
                    navHostController.navigate(AppDestinations.DeviceScreen(mac, null, null)) {
                        popUpTo(AppDestinations.Home)
                    }
                } else {
                    navHostController.navigate(AppDestinations.DeviceScreen(mac, null, null)) {
                        popUpTo(AppDestinations.Home)
                    }
                }
            }
        }
    }

    // A null status (before the first state arrives) and any status not listed fall through to the
    // generic loading step.
    when (configuratorStatus) {
        ConfiguratorStatus.INITIAL -> {
            // At INITIAL the flow chooses the first step; a null flow shows the loading step.
            when (configuratorFlow) {
                ConfiguratorFlow.Hotspot -> {
                    ConfiguratorInitialScreen(
                        selectedDevice,
                        deviceCustomAttributes,
                        { configuratorViewModel.actionInitConfig() },
                        onDemoClick
                    )
                }
                ConfiguratorFlow.Ble -> {
                    // The hotspot fallback button exists only when the device also has hotspot
                    // connectivity. It switches the view model to the Hotspot flow.
                    ActivateBleDeviceScreen(
                        selectedDevice,
                        deviceCustomAttributes,
                        onDemoClick,
                        if (selectedDevice?.hasConnectivityHotspot == true) {
                            { configuratorViewModel.actionChangeConfigurationFlow(ConfiguratorFlow.Hotspot) }
                        } else {
                            null
                        }
                    )
                }
                ConfiguratorFlow.Evo -> {
                    ActivateEvoDeviceScreen(
                        selectedDevice,
                        deviceCustomAttributes,
                        configuratorViewModel::actionPair,
                        onDemoClick
                    )
                }
                ConfiguratorFlow.Nfc -> {
                    // The Nfc flow goes straight to Wi-Fi credentials at INITIAL, with the raw
                    // state passed so the screen can show its error.
                    WifiInstructionScreen(
                        selectedDevice,
                        deviceCustomAttributes,
                        configuratorViewModel,
                        configuratorState
                    )
                }
                null -> {
                    ConfigLoadingScreen(
                        selectedDevice,
                        deviceCustomAttributes,
                        stringResource(R.string.config_loading)
                    )
                }
            }
        }
        ConfiguratorStatus.INITIAL_CUSTOMIZE -> {
            // The custom-attribute view model is created through its Hilt factory with deviceId as
            // the creation argument.
            val customConfigViewModel =
                hiltViewModel<ConfigCustomViewModel, ConfigCustomViewModel.Factory>(
                    creationCallback = { factory -> factory.create(deviceId) }
                )
            // With no selected device, ConfiguratorScreen returns here and this step draws
            // nothing. Otherwise Continue hands the chosen attribute map to
            // actionAttributeConfigDone.
            val device = selectedDevice ?: return
            val userDevice = configuratorViewModel.selectedUserDeviceItem?.userDevice
            ConfigCustomScreen(
                customConfigViewModel,
                device,
                userDevice,
                { attr -> configuratorViewModel.actionAttributeConfigDone(attr) }
            )
        }
        ConfiguratorStatus.DISCOVER_INSTRUCTION -> {
            when (configuratorFlow) {
                ConfiguratorFlow.Hotspot -> {
                    // Registers auto-connect to the device's hotspot SSID once when this step
                    // appears; a null SSID skips it. The configured-state effect above unregisters
                    // it.
                    LaunchedEffect(Unit) {
                        configuratorViewModel.getDeviceSsid()?.let { configuratorViewModel.registerHotspotAutoConnect(it) }
                    }
                    // Turns the lifecycle state into Compose state. The snapshotFlow below emits
                    // the initial value and each change, so handleConfiguratorDiscovery runs on
                    // entry if already resumed and again every time the screen returns to RESUMED.
                    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
                    LaunchedEffect(Unit) {
                        snapshotFlow { lifecycleState }.collect { state ->
                            if (state == Lifecycle.State.RESUMED) {
                                configuratorViewModel.handleConfiguratorDiscovery()
                            }
                        }
                    }
                    // Read from the system during composition, not observed, so it refreshes only
                    // when this composable recomposes.
                    val currentWifi = ConnectivityUtils.getConnectedWifiSsid(context) ?: ""
                    // Opens the system Wi-Fi settings screen. Coming back from it resumes the
                    // screen, which the RESUMED collector above acts on.
                    val onSettingsClick = {
                        ContextCompat.startActivity(context, Intent("android.settings.WIFI_SETTINGS"), null)
                    }
                    // Until the view model's isOpenedSettings is true, the screen offers only the
                    // settings button.
                    val onNoNetworkClick = if (isOpenedSettings) {
                        configuratorViewModel::actionHotspotNotFound
                    } else {
                        null
                    }
                    ConnectToHotspotScreen(
                        selectedDevice,
                        deviceCustomAttributes,
                        currentWifi,
                        onSettingsClick,
                        onNoNetworkClick
                    )
                }
                ConfiguratorFlow.Ble -> {
                    // Same BLE step and hotspot fallback rule as at INITIAL.
                    ActivateBleDeviceScreen(
                        selectedDevice,
                        deviceCustomAttributes,
                        onDemoClick,
                        if (selectedDevice?.hasConnectivityHotspot == true) {
                            { configuratorViewModel.actionChangeConfigurationFlow(ConfiguratorFlow.Hotspot) }
                        } else {
                            null
                        }
                    )
                }
                ConfiguratorFlow.Evo -> {
                    ActivateEvoDeviceScreen(
                        selectedDevice,
                        deviceCustomAttributes,
                        configuratorViewModel::actionPair,
                        onDemoClick
                    )
                }
                // At this status, Nfc and an unset flow both fall back to loading.
                ConfiguratorFlow.Nfc, null -> {
                    ConfigLoadingScreen(
                        selectedDevice,
                        deviceCustomAttributes,
                        stringResource(R.string.config_loading)
                    )
                }
            }
        }
        // The loading statuses differ only in their message string.
        ConfiguratorStatus.DISCOVER_SEARCHING -> ConfigLoadingScreen(
            selectedDevice,
            deviceCustomAttributes,
            stringResource(R.string.config_searching_device)
        )
        ConfiguratorStatus.PAIR_CONNECTING -> ConfigLoadingScreen(
            selectedDevice,
            deviceCustomAttributes,
            stringResource(R.string.config_connecting_device)
        )
        ConfiguratorStatus.PAIR_INSTRUCTION -> {
            // The pairing code field appears only when the current connection is a
            // ConfigConnection whose pairInput is true. Any other connection type, or null, hides
            // it.
            val pairInput = (configuratorViewModel.deviceConnection as? ConfigConnection)?.pairInput == true
            // The failed flag adds the pairing error line when the error is PAIRING_FAILED, while
            // staying on this step.
            PairInstructionScreen(
                selectedDevice,
                deviceCustomAttributes,
                { token -> configuratorViewModel.actionPair(token) },
                pairInput,
                configuratorState?.error == ConfiguratorError.PAIRING_FAILED
            )
        }
        ConfiguratorStatus.PAIR_RECONNECTING -> ConfigLoadingScreen(
            selectedDevice,
            deviceCustomAttributes,
            stringResource(R.string.config_loading)
        )
        ConfiguratorStatus.PAIR_REQUESTING_TOKEN -> ConfigLoadingScreen(
            selectedDevice,
            deviceCustomAttributes,
            stringResource(R.string.config_pairing_device)
        )
        ConfiguratorStatus.WIFI_ALREADY_CONNECTED -> {
            // extra is untyped; a non-String value yields null, and the screen then omits the
            // network name line.
            val currentWifi = configuratorState?.extra as? String
            WifiAlreadyConnectedScreen(
                selectedDevice,
                deviceCustomAttributes,
                currentWifi,
                { configuratorViewModel.actionKeepConfiguration(currentWifi) },
                { configuratorViewModel.actionClearConfiguration() }
            )
        }
        ConfiguratorStatus.WIFI_INSTRUCTION -> WifiInstructionScreen(
            selectedDevice,
            deviceCustomAttributes,
            configuratorViewModel,
            configuratorState
        )
        ConfiguratorStatus.WIFI_CONFIGURING -> ConfigLoadingScreen(
            selectedDevice,
            deviceCustomAttributes,
            stringResource(R.string.config_configuring_device)
        )
        ConfiguratorStatus.FAILED -> {
            // The hosting activity must be a TransportActivity; any other activity makes this cast
            // throw ClassCastException while composing this step.
            val activity = context.findActivity() as TransportActivity
            val error = configuratorState?.error
            // An unknown MAC becomes an empty string; it is used only to build the troubleshooting
            // device.
            val mac = configuratorViewModel.selectedMac ?: ""
            ConfigFailedScreen(
                error,
                mac,
                selectedDevice,
                deviceCustomAttributes,
                {
                    // Retry checks run in this order: Evo, then BLE, then hotspot, so a device
                    // with both BLE and hotspot takes the BLE path. Evo and hotspot devices need
                    // Wi-Fi on and connected, or else the Wi-Fi dialog opens. For BLE, missing
                    // permission only triggers the request, and the user must tap again after
                    // granting. A device matching none of the three does nothing.
                    if (DeviceUtils.isEvoDevice(selectedDevice)) {
                        if (ConnectivityUtils.checkWifiOnAndConnected(context)) {
                            configuratorViewModel.actionTryAgain()
                        } else {
                            showWifiDialog = true
                        }
                    } else if (selectedDevice?.hasConnectivityBle == true) {
                        if (!activity.isBleAllowed()) {
                            activity.checkAndRequestPermissions(true)
                        } else {
                            configuratorViewModel.actionTryAgain()
                        }
                    } else if (selectedDevice?.hasConnectivityHotspot == true) {
                        if (ConnectivityUtils.checkWifiOnAndConnected(context)) {
                            configuratorViewModel.actionTryAgain()
                        } else {
                            showWifiDialog = true
                        }
                    }
                }
            )
        }
        ConfiguratorStatus.CONFIGURED_DISCOVERING -> {
            // Example: an ssid of "Home" gives the with-current string formatted with "Home". A
            // null or empty ssid gives the plain discovering string.
            val ssid = configuratorViewModel.sendAccessPoint?.ssid
            val message = if (ssid.isNullOrEmpty()) {
                stringResource(R.string.config_configured_discovering)
            } else {
                stringResource(R.string.config_configured_discovering_with_current, ssid)
            }
            ConfigLoadingScreen(selectedDevice, deviceCustomAttributes, message)
        }
        ConfiguratorStatus.CONFIGURED_CONNECTING -> ConfigLoadingScreen(
            selectedDevice,
            deviceCustomAttributes,
            stringResource(R.string.config_configured_connecting)
        )
        ConfiguratorStatus.CONFIGURED_CONNECTED -> {
            ConfigSuccessScreen(selectedDevice, deviceCustomAttributes, onSuccessContinueClick)
        }
        ConfiguratorStatus.CONFIGURED_FAILED -> {
            // Only the failed-to-return-to-Wi-Fi error gets its own screen. Every other
            // CONFIGURED_FAILED error uses the same success screen as CONFIGURED_CONNECTED.
            if (configuratorState?.error == ConfiguratorError.CONFIGURED_FAILED_TO_RETURN_TO_WIFI) {
                val configureSsid = configuratorViewModel.configureSsid
                ConfiguredAndFailedScreen(
                    selectedDevice,
                    deviceCustomAttributes,
                    configuratorViewModel.currentWifi,
                    configureSsid,
                    onSuccessContinueClick
                )
            } else {
                ConfigSuccessScreen(selectedDevice, deviceCustomAttributes, onSuccessContinueClick)
            }
        }
        // Shows only the device name and enable image.
        ConfiguratorStatus.WIFI_CONFIRM -> SendNfcConfigScreen(selectedDevice, deviceCustomAttributes)
        else -> ConfigLoadingScreen(
            selectedDevice,
            deviceCustomAttributes,
            stringResource(R.string.config_loading)
        )
    }
}

/**
 * First step of the hotspot flow: the device name, the enable image, the enable instructions,
 * Continue, and an optional demo button. Without a demo callback, Continue spans the full width;
 * otherwise the two buttons split the row with equal weights. align works here because the buttons
 * lambda runs in BoxScope.
 */
@Composable
fun ConfiguratorInitialScreen(
    device: Device?,
    deviceAttrs: Map<String, String>,
    onContinueClick: () -> Unit,
    onDemoClick: (() -> Unit)? = null
) {
    val context = LocalContext.current
    val enableDeviceText = DeviceUtils.getEnableDeviceText(context, device, ConfiguratorFlow.Hotspot)

    ScreenContent(
        topText = DeviceUtils.getDeviceName(device, deviceAttrs),
        image = device?.getDeviceEnableImage(deviceAttrs),
        text = {
            Text(
                text = enableDeviceText,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
        },
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SolidOutlinedButton(
                    modifier = (if (onDemoClick != null) Modifier.weight(0.5f) else Modifier.fillMaxWidth())
                        .padding(horizontal = 15.dp),
                    content = { Text(stringResource(R.string.button_continue)) },
                    onClick = onContinueClick
                )

                if (onDemoClick != null) {
                    Spacer(modifier = Modifier.padding(12.dp))
                    SolidOutlinedButton(
                        modifier = Modifier.weight(0.5f).padding(horizontal = 15.dp),
                        content = { Text(stringResource(R.string.demo_mode)) },
                        onClick = onDemoClick
                    )
                }
            }
        },
    )
}

/**
 * Turns a ConfiguratorError into four text lines: device note, solution title, instructions and
 * message. Each known error maps to a title and a troubleshooting entry point. Null or unknown
 * errors get UNKNOWN_ERROR and an empty title.
 */
@Composable
private fun ConfigFailedScreen(
    configError: ConfiguratorError?,
    message: String,
    device: Device?,
    settings: Map<String, String>,
    onContinueClick: () -> Unit
) {
    val context = LocalContext.current
    // message carries the MAC from the caller; together with the device it feeds Troubleshooting's
    // lookup.
    val problematicDevice = if (device != null) ProblematicDevice(device, message) else null

    // All four start empty. The branches below overwrite them, and any still empty render as blank
    // Text lines.
    var deviceNote = ""
    var solutionTitle = ""
    var solutionMessage = ""
    var solutionInstructions = ""

    val entryPoint: EntryPoint
    val errorTitle: String

    when (configError) {
        ConfiguratorError.FAILED_TO_DISCOVER -> {
            errorTitle = stringResource(R.string.config_failed_to_discover)
            entryPoint = EntryPoint.DISCOVER_DEVICE_NOT_FOUND
        }
        ConfiguratorError.DISCOVER_NO_HOTSPOT -> {
            errorTitle = stringResource(R.string.config_no_hotspot)
            entryPoint = EntryPoint.DISCOVER_HOTSPOT_NOT_FOUND
        }
        ConfiguratorError.DISCOVER_LOST_HOTSPOT -> {
            errorTitle = stringResource(R.string.config_lost_connection)
            entryPoint = EntryPoint.DISCOVER_LOST_HOTSPOT
        }
        ConfiguratorError.PAIRING_LOST_CONNECTION -> {
            errorTitle = stringResource(R.string.config_lost_connection)
            entryPoint = EntryPoint.PAIRING_LOST_CONNECTION_WIFI
        }
        ConfiguratorError.PAIRING_LOST_WIFI -> {
            errorTitle = stringResource(R.string.config_lost_connection)
            entryPoint = EntryPoint.PAIRING_LOST_CONNECTION_HOTSPOT
        }
        ConfiguratorError.PAIRING_FAILED -> {
            errorTitle = stringResource(R.string.config_pair_failed)
            entryPoint = EntryPoint.PAIRING_FAILED_TOKEN
        }
        ConfiguratorError.WIFI_LOST_CONNECTION -> {
            errorTitle = stringResource(R.string.config_lost_connection)
            entryPoint = EntryPoint.CONFIGURING_LOST_CONNECTION
        }
        ConfiguratorError.WIFI_LOST_HOTSPOT -> {
            errorTitle = stringResource(R.string.config_lost_connection)
            entryPoint = EntryPoint.CONFIGURING_LOST_HOTSPOT
        }
        ConfiguratorError.WIFI_NOT_FOUND -> {
            errorTitle = stringResource(R.string.config_wifi_not_found)
            entryPoint = EntryPoint.CONFIGURING_NOT_FOUND_WIFI
        }
        ConfiguratorError.WIFI_CONFIG_FAILED -> {
            errorTitle = stringResource(R.string.config_wifi_failed)
            entryPoint = EntryPoint.CONFIGURING_FAILED_TO_CONFIG
        }
        ConfiguratorError.WIFI_TIMEOUT -> {
            errorTitle = stringResource(R.string.config_timeout)
            entryPoint = EntryPoint.CONFIGURING_FAILED_TO_CONFIG
        }
        else -> {
            deviceNote = ""
            solutionTitle = stringResource(R.string.config_error)
            solutionMessage = ""
            solutionInstructions = ""
            entryPoint = EntryPoint.UNKNOWN_ERROR
            errorTitle = ""
        }
    }

    if (device != null && device.hasConnectivityHotspot) {
        // problematicDevice is non-null in this branch because it was built from the same non-null
        // device.
        val solution = Troubleshooting.getSolution(entryPoint, problematicDevice!!)

        // TryAgain shows only the error title. ResetDevice and EnableHotspot move the title into
        // the device note and add a solution title, device-specific instructions and a second-step
        // message.
        when (solution) {
            is Solution.TryAgain -> {
                deviceNote = ""
                solutionTitle = errorTitle
                solutionMessage = ""
                solutionInstructions = ""
            }
            is Solution.ResetDevice -> {
                deviceNote = errorTitle
                solutionTitle = stringResource(R.string.config_reset_solution)
                solutionInstructions = DeviceUtils.getDeviceResetInstructionText(context, device) ?: ""
                solutionMessage = stringResource(R.string.config_reset_solution_step_2)
            }
            is Solution.EnableHotspot -> {
                deviceNote = errorTitle
                solutionTitle = stringResource(R.string.config_diagnostics_solution)
                solutionInstructions = DeviceUtils.getDeviceDiagnosticsInstructionText(context, device) ?: ""
                solutionMessage = stringResource(R.string.config_diagnostics_solution_step_2)
            }
        }
    } else {
        // Without hotspot connectivity, only a BLE device with a token pairing failure gets
        // instructions. Example: PAIRING_FAILED on a BLE-only device shows config_pair_failed as
        // the note, then the pairing-mode hint and the device's pair text. Any other case shows
        // just the error title.
        if (entryPoint == EntryPoint.PAIRING_FAILED_TOKEN && device != null && device.hasConnectivityBle) {
            deviceNote = errorTitle
            solutionTitle = stringResource(R.string.pairing_mode_was_not_enabled)
            solutionMessage = ""
            solutionInstructions = DeviceUtils.getDevicePairInstructionText(context, device) ?: ""
        } else {
            deviceNote = ""
            solutionTitle = errorTitle
            solutionMessage = ""
            solutionInstructions = ""
        }
    }

    ScreenContent(
        topText = DeviceUtils.getDeviceName(device, settings),
        image = device?.getDeviceImage(settings),
        text = {
            Text(
                text = deviceNote,
                modifier = Modifier.fillMaxWidth()
            )

            Text(
                text = solutionTitle,
                modifier = Modifier.fillMaxWidth()
            )

            Text(
                text = solutionInstructions,
                modifier = Modifier.fillMaxWidth()
            )

            Text(
                text = solutionMessage,
                modifier = Modifier.fillMaxWidth()
            )
        },
        buttons = {
            ConfiguratorButton(
                Modifier.padding(bottom = 10.dp),
                text = stringResource(R.string.button_continue),
                onClick = onContinueClick
            )
        }
    )
}

/**
 * A status-only step: the device header and one line of text, with an empty button area.
 */
@Composable
private fun ConfigLoadingScreen(
    device: Device?,
    settings: Map<String, String>,
    message: String
) {
    ScreenContent(
        topText = DeviceUtils.getDeviceName(device, settings),
        image = device?.getDeviceImage(settings),
        text = {
            Text(text = message)
        },
        buttons = {
            // nothing to show here
        }
    )
}

/**
 * Success step with one Continue button. It is also used for CONFIGURED_FAILED errors other than
 * failing to return to Wi-Fi.
 */
@Composable
private fun ConfigSuccessScreen(
    device: Device?,
    settings: Map<String, String>,
    onContinueClick: () -> Unit
) {
    ScreenContent(
        topText = DeviceUtils.getDeviceName(device, settings),
        image = device?.getDeviceImage(settings),
        text = {
            Text(text = stringResource(R.string.device_successfully_configured))
        },
        buttons = {
            ConfiguratorButton(
                Modifier.padding(bottom = 10.dp),
                text = stringResource(R.string.button_continue),
                onClick = onContinueClick
            )
        }
    )
}

/**
 * BLE activation step where both buttons are optional. With both, they share the row by weight
 * with a 12 dp gap; with one, it takes the full width; with neither, the row is empty.
 */
@Composable
private fun ActivateBleDeviceScreen(
    device: Device?,
    settings: Map<String, String>,
    onDemoClick: (() -> Unit)?,
    onConfigClick: (() -> Unit)?
) {
    val context = LocalContext.current
    val enableDeviceText = DeviceUtils.getEnableDeviceText(context, device, ConfiguratorFlow.Ble)

    ScreenContent(
        topText = DeviceUtils.getDeviceName(device, settings),
        image = device?.getDeviceEnableImage(settings),
        text = {
            Text(
                text = enableDeviceText,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
        },
        buttons = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (onConfigClick != null) {
                    ConfiguratorButton(
                        if (onDemoClick != null) { Modifier.weight(0.5f) } else { Modifier.fillMaxWidth() },
                        text = stringResource(R.string.config_via_hotspot),
                        onClick = onConfigClick
                    )
                }
                if (onDemoClick != null && onConfigClick != null) {
                    Spacer(modifier = Modifier.padding(12.dp))
                }
                if (onDemoClick != null) {
                    ConfiguratorButton(
                        if (onConfigClick != null) { Modifier.weight(0.5f) } else { Modifier.fillMaxWidth() },
                        text = stringResource(R.string.demo_mode),
                        onClick = onDemoClick
                    )
                }
            }
        }
    )
}

/**
 * Evo step: the pairing-mode instruction, the device-specific text only when it is non-empty, then
 * Continue and an optional demo button with equal weights.
 */
@Composable
private fun ActivateEvoDeviceScreen(
    device: Device?,
    settings: Map<String, String>,
    onConfigClick: () -> Unit,
    onDemoClick: (() -> Unit)?
) {
    val context = LocalContext.current
    val enableEvoDeviceText = DeviceUtils.getEnableDeviceText(context, device, ConfiguratorFlow.Evo)

    ScreenContent(
        topText = DeviceUtils.getDeviceName(device, settings),
        image = device?.getDeviceEnableImage(settings),
        text = {
            Text(text = stringResource(R.string.enable_pairing_mode))
            if (enableEvoDeviceText.isNotEmpty()) {
                Text(text = enableEvoDeviceText)
            }
            Text(text = stringResource(R.string.after_that_tap_continue_to_complete_pairing))
        },
        buttons = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceAround
            ) {
                ConfiguratorButton(
                    Modifier.weight(1f),
                    text = stringResource(R.string.button_continue),
                    onClick = onConfigClick
                )

                if (onDemoClick != null) {
                    Spacer(modifier = Modifier.padding(12.dp))
                    ConfiguratorButton(
                        Modifier.weight(1f),
                        text = stringResource(R.string.demo_mode),
                        onClick = onDemoClick
                    )
                }
            }
        }
    )
}

/**
 * firstTime decides whether the pairing code field appears. When the field is hidden, Continue
 * still passes token, which stays empty. failed adds an error line in the theme's error color.
 */
@Composable
private fun PairInstructionScreen(
    device: Device?,
    settings: Map<String, String>,
    onContinueClick: (token: String) -> Unit,
    firstTime: Boolean,
    failed: Boolean
) {
    val context = LocalContext.current
    // Remembered with no key, so the typed code persists while this step stays composed and resets
    // when it leaves.
    var token by remember { mutableStateOf("") }
    // The token is masked until the user taps the visibility icon
    var passwordHidden by remember { mutableStateOf(true) }
    val visibilityIcon = if (passwordHidden) {
        R.drawable.ic_baseline_visibility_24
    } else {
        R.drawable.ic_baseline_visibility_off_24
    }
    val visualTransformation = if (passwordHidden) PasswordVisualTransformation() else VisualTransformation.None

    ScreenContent(
        topText = DeviceUtils.getDeviceName(device, settings),
        image = device?.getDevicePairImage(settings),
        text = {
            Text(text = DeviceUtils.getDevicePairInstructionText(context, device) ?: "")

            if (firstTime) {
                TextField(
                    value = token,
                    onValueChange = { content -> token = content },
                    label = { Text(stringResource(R.string.pairing_code)) },
                    trailingIcon = {
                        Icon(
                            painter = painterResource(visibilityIcon),
                            contentDescription = null,
                            modifier = Modifier.clickable { passwordHidden = !passwordHidden }
                        )
                    },
                    visualTransformation = visualTransformation,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        errorContainerColor = Color.Transparent
                    )
                )
            }

            Text(text = stringResource(R.string.after_that_tap_continue_to_complete_pairing))

            if (failed) {
                Text(
                    text = stringResource(R.string.pairing_mode_was_not_enabled),
                    color = MaterialTheme.colorScheme.error
                )
            }
        },
        buttons = {
            ConfiguratorButton(
                Modifier.padding(bottom = 10.dp),
                text = stringResource(R.string.button_continue),
                onClick = { onContinueClick(token) }
            )
        }
    )
}

/**
 * Shows only the device name and enable image; with buttons left null, no button area is drawn.
 */
@Composable
private fun SendNfcConfigScreen(
    device: Device?,
    settings: Map<String, String>
) {
    ScreenContent(
        topText = DeviceUtils.getDeviceName(device, settings),
        image = device?.getDeviceEnableImage(settings),
        text = {
        }
    )
}

/**
 * Offers to keep the device's current network or to reconfigure it. The network name line appears
 * only when currentWifi is non-null.
 */
@Composable
private fun WifiAlreadyConnectedScreen(
    device: Device?,
    settings: Map<String, String>,
    currentWifi: String?,
    onKeepClick: () -> Unit,
    onReconfigureClick: () -> Unit
) {
    ScreenContent(
        topText = DeviceUtils.getDeviceName(device, settings),
        image = device?.getDeviceImage(settings),
        text = {
            Text(
                text = stringResource(R.string.device_wifi_already_configured),
                modifier = Modifier.fillMaxWidth()
            )

            if (currentWifi != null) {
                Text(text = currentWifi)
            }
        },
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ConfiguratorButton(
                    Modifier.weight(0.5f),
                    text = stringResource(R.string.keep_configuration_and_continue),
                    onClick = onKeepClick
                )

                ConfiguratorButton(
                    Modifier.weight(0.5f),
                    text = stringResource(R.string.reconfigure_device),
                    onClick = onReconfigureClick
                )
            }
        }
    )
}

/**
 * Shown when configuration succeeded but the phone did not get back onto its Wi-Fi. Example: with
 * configuredWifi "Home" and a different currentWifi, the message names Home. A null or empty
 * configuredWifi, or currentWifi already equal to it, gives the generic return message.
 */
@Composable
private fun ConfiguredAndFailedScreen(
    device: Device?,
    settings: Map<String, String>,
    currentWifi: String?,
    configuredWifi: String?,
    onContinueClick: () -> Unit
) {
    ScreenContent(
        topText = DeviceUtils.getDeviceName(device, settings),
        image = device?.getDeviceImage(settings),
        text = {
            Text(text = stringResource(R.string.device_successfully_configured))

            if (configuredWifi != null && configuredWifi.isNotEmpty() && currentWifi != configuredWifi) {
                Text(
                    text = stringResource(R.string.config_configured_failed_return_with_configured, configuredWifi)
                )
            } else {
                Text(text = stringResource(R.string.config_configured_failed_return))
            }
        },
        buttons = {
            ConfiguratorButton(
                text = stringResource(R.string.button_continue),
                onClick = onContinueClick
            )
        }
    )
}

/**
 * Tells the user to join the hotspot named by the device's hotspotSsid and shows the phone's
 * current Wi-Fi. With onNoNetworkClick set, both buttons split the row by weight; otherwise the
 * settings button fills it.
 */
@Composable
private fun ConnectToHotspotScreen(
    device: Device?,
    settings: Map<String, String>,
    currentWifi: String,
    onSettingsClick: () -> Unit,
    onNoNetworkClick: (() -> Unit)? = null
) {
    ScreenContent(
        topText = DeviceUtils.getDeviceName(device, settings),
        image = device?.getDeviceImage(settings),
        text = {
            Text(text = " " + stringResource(R.string.connect_hotspot_step_1))

            val hotspotText = device?.hotspotSsid ?: ""
            Text(
                text = hotspotText,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = stringResource(R.string.connect_hotspot_step_2),
                modifier = Modifier.fillMaxWidth()
            )

            Text(text = "${stringResource(R.string.current_wifi)}:")

            Text(
                text = currentWifi,
                fontWeight = FontWeight.Bold
            )
        },
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (onNoNetworkClick != null) {
                    ConfiguratorButton(
                        Modifier.weight(0.5f).padding(horizontal = 8.dp),
                        text = stringResource(R.string.no_hotspot),
                        onClick = onNoNetworkClick
                    )
                }
                ConfiguratorButton(
                    (if (onNoNetworkClick != null) Modifier.weight(0.5f) else Modifier.fillMaxWidth())
                        .padding(horizontal = 8.dp),
                    text = stringResource(R.string.go_to_wifi_settings),
                    onClick = onSettingsClick
                )
            }
        }
    )
}

/**
 * Lists the device's custom attributes and passes back the chosen values. loadAttributes runs once
 * on entry. Continue reads selectedParams.value at click time, so it passes the latest selections.
 */
@Composable
private fun ConfigCustomScreen(
    customConfig: ConfigCustomViewModel = hiltViewModel(),
    device: Device,
    userDevice: UserDevice?,
    onContinueClick: (details: Map<String, String>) -> Unit
) {
    val attributeItems by remember { customConfig.attributeItems }
    val selectedParams by remember { customConfig.selectedParams }

    LaunchedEffect(Unit) {
        customConfig.loadAttributes(device, userDevice)
    }

    CommonScreen(
        title = stringResource(R.string.device_attributes),
        content = {
            Box(Modifier.padding(16.dp).fillMaxHeight()) {
                LazyColumn(contentPadding = PaddingValues(8.dp)) {
                    items(attributeItems) { item ->
                        item.View(customConfig, selectedParams)
                    }
                    // The trailing 60 dp spacer lets the last attribute scroll above the Continue
                    // button, which is drawn over the list at the bottom of the same Box.
                    item {
                        Spacer(Modifier.height(60.dp))
                    }
                }

                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    ConfiguratorButton(
                        text = stringResource(R.string.button_continue),
                        onClick = { onContinueClick(customConfig.selectedParams.value) }
                    )
                }
            }
        }
    )
}
