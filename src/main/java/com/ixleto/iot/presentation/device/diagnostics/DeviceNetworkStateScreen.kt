/*
 * Renders a network-diagnostics screen for the device currently held by DeviceViewModel. The main
 * composable reads the device, initialises DeviceNetworkStateViewModel with it, and observes that
 * model's LiveData and StateFlows to feed DeviceNetworkState and DiagnosticsDialog. MQTT provider
 * and UDP stability callbacks push changes into the view model; they are registered when
 * LifecycleHandler fires onCreate and removed on onDestroy. Keyed effects recompute the link state
 * whenever any of its inputs changes. When DiagnosticsDialog reports the device online,
 * ReconfigureDialog offers a jump to the configurator, with the back stack popped to Home.
 */
package com.ixleto.iot.presentation.device.diagnostics

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import com.ixleto.iot.R
import com.ixleto.iot.application.device.diagnostics.DeviceNetworkStateViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.appConfig
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.getAsDeviceType
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.ext.getCurrentConfig
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.ext.isPortrait
import com.gardaria.transport.firmware.ui.widgets.LifecycleHandler
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.utils.DeviceImageUtils
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.widgets.buttons.TransparentButton
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import com.gardaria.transport.core.connectivity.ConnectivityInfo
import com.gardaria.transport.core.connectivity.ConnectivityTracker
import com.gardaria.transport.mqtt.base.MqttProviderConfig
import com.gardaria.transport.mqtt.base.MqttTransport
import com.gardaria.transport.mqtt.connection.MqttProviderConnectionState
import com.gardaria.transport.mqtt.discovery.MqttProviderState
import com.gardaria.transport.mqtt.discovery.MqttProviderStateCallback
import com.gardaria.transport.udp.base.DeviceUdpStabilityCallback
import com.gardaria.transport.udp.base.UdpTransport
import kotlin.math.min

/**
 * Draws nothing at all when DeviceViewModel has no user device item, because of the early return
 * below. Every read further down assumes that item and its device exist.
 */
@Composable
fun DeviceNetworkStateScreen(
    mainActivity: MainActivity,
    viewModel: DeviceNetworkStateViewModel = hiltViewModel(),
    deviceViewModel: DeviceViewModel
) {
    val context = getCurrentContext()

    val userDeviceItem = deviceViewModel.userDeviceItem.value ?: return
    val device = userDeviceItem.device

    val appNavController = LocalAppNavController.current

    // Called on every recomposition with the current connection and device, not only once.
    viewModel.init(
        deviceViewModel.deviceConnection,
        device
    )

    // LiveData sources go through observeAsState and StateFlows through collectAsState. Either
    // way, a new value recomposes the screen and restarts the effects keyed on it.
    val deviceConnectionState = deviceViewModel.deviceConnectionStateLive.observeAsState()
    val deviceConnectivity = viewModel.deviceConnectivityStateLive.observeAsState()
    val deviceState = deviceViewModel.getDeviceStateLive().observeAsState()

    val networkState = viewModel.phoneNetworkState.collectAsState()
    val layoutType = viewModel.layoutType.collectAsState()
    val mapLink = viewModel.mapLink.collectAsState()
    val currentLinkType = viewModel.currentLinkType.collectAsState()
    val stateMqttProvider = viewModel.mqttProviderStateLive.observeAsState()
    val stateUpd = viewModel.udpStabilityLive.observeAsState()

    // Stores the new provider state before calling updateLinkState, so the link recalculation
    // reads the updated value.
    val mqttCallback: MqttProviderStateCallback = object : MqttProviderStateCallback {
        override fun onStateChanged(
            config: MqttProviderConfig,
            state: MqttProviderState
        ) {
            viewModel.updateMqttProviderState(state)
            viewModel.updateLinkState()
        }
    }

    val deviceUdpStabilityCallback = object : DeviceUdpStabilityCallback {
        override fun onStabilityChanged(mac: String, value: Double) {
            // The callback is registered globally with UdpTransport, so reports for other devices
            // arrive here too and are dropped by comparing MACs.
            if (mac != deviceViewModel.getMac()) return
            viewModel.updateUdpStability(value)
            viewModel.updateLinkState()
        }
    }

    // Kept across recompositions and starts hidden; set to true by DiagnosticsDialog's
    // deviceOnline, and set back to false by either dialog action.
    val showReconnectionDialog = remember {
        mutableStateOf(value = false)
    }

    if (showReconnectionDialog.value) {
        ReconfigureDialog(
            device,
            { navigateToConfigurator(device, deviceViewModel, appNavController, showReconnectionDialog) },
            { showReconnectionDialog.value = false }
        )
    }

    // Registration and removal both look up the same first MQTT config, so each pair touches the
    // same provider.
    LifecycleHandler(onCreate = {
        registerDeviceCallbacks(
            viewModel,
            mqttCallback,
            deviceUdpStabilityCallback,
            deviceViewModel
        )
    },
        onDestroy = {
            removeDeviceCallbacks(mqttCallback, deviceUdpStabilityCallback)
        }
    )

    // Runs again whenever the device state or connection state changes. It reads fresh values from
    // deviceViewModel rather than the keyed snapshots.
    LaunchedEffect(deviceState.value, deviceConnectionState.value) {
        viewModel.updateDeviceConnectivityState(
            deviceViewModel.deviceConnection,
            deviceViewModel.getDeviceState(),
            deviceViewModel.userDeviceItem.value?.device
        )
    }

    // Covers changes that arrive through observed state rather than through the callbacks, such as
    // phone network or device connectivity, so the link state also follows those.
    LaunchedEffect(
        networkState.value,
        stateMqttProvider.value,
        stateUpd.value,
        deviceConnectivity.value
    ) {
        viewModel.updateLinkState()
    }

    LaunchedEffect(Unit) {
        mainActivity.checkAndRequestPermissions(false)
    }

    CommonScreen(title = stringResource(R.string.network_state)) {

        Column {
            // Falls back to an empty ConnectivityInfo until the phone network state has a value.
            // Picking a link type stores it as currentLinkType, which drives the dialog below.
            DeviceNetworkState(
                type = layoutType.value,
                mapLinkState = mapLink.value,
                device = device,
                userDevice = userDeviceItem.userDevice,
                info = networkState.value ?: ConnectivityInfo(),
                dnInfo = deviceConnectivity.value,
                showDialog = { linkType ->
                    viewModel.showDialog(linkType)
                },
            )

            // Always part of the composition; dismissing it passes null to showDialog, which
            // clears the selected link type.
            DiagnosticsDialog(
                type = currentLinkType.value,
                mapLinkState = mapLink.value,
                info = networkState.value ?: ConnectivityInfo(),
                dnInfo = deviceConnectivity.value,
                deviceOnline = {
                    showReconnectionDialog.value = true
                },
                onDismissRequest = {
                    viewModel.showDialog(null)
                }
            )
        }
    }
}

/**
 * Modal dialog with a title, the device's pairing image, diagnostics instructions, and Close and
 * Continue buttons.
 */
@Composable
private fun ReconfigureDialog(
    device: Device,
    onAction: () -> Unit,
    onDismiss: () -> Unit
) {
    val context = getCurrentContext()
    val deviceDescription = DeviceUtils.getDeviceDiagnosticsInstructionText(context, device)

    val image = DeviceImageUtils.getDevicePairImage(device)

    Dialog(
        onDismissRequest = { onDismiss() },
    ) {
        OutlinedTileCard(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (isPortrait) Modifier.wrapContentHeight() else Modifier),
            verticalArrangement = Arrangement.SpaceBetween,
            shape = RoundedCornerShape(8.dp)
        ) {

            Text400(
                text = stringResource(R.string.enable_diagnostics),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .padding(4.dp),
                fontSize = 20.sp,
                textAlign = TextAlign.Center
            )
            HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.onBackground)
            // The painter receives null when the device has no pair image.
            Image(
                painter = rememberAsyncImagePainter(image?.getImageUrl(1.0)),
                contentDescription = "Pair image",
                modifier = Modifier
                    .height(min(150f, getCurrentConfig().screenHeightDp.toFloat() / 3).dp)
                    .aspectRatio(1f)
                    .align(Alignment.CenterHorizontally),
                contentScale = ContentScale.Fit
            )
            // A missing instruction text shows as an empty line instead of failing.
            Text400(
                text = deviceDescription ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .padding(4.dp),
                fontSize = 20.sp,
                textAlign = TextAlign.Center
            )

            HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.onBackground)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TransparentButton(
                    modifier = Modifier.padding(2.dp),
                    onClick = {
                        onDismiss()
                    },
                    text = context.getString(R.string.close),
                    fontSize = 14.sp
                )

                // Runs the action first and then dismisses. With navigateToConfigurator as the
                // action, the flag is already false, so onDismiss only sets it false again.
                TransparentButton(
                    modifier = Modifier.padding(2.dp),
                    onClick = {
                        onAction()
                        onDismiss()
                    },
                    text = context.getString(R.string.button_continue),
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * Hides the reconfigure dialog, then opens the configurator with the device vendor, the device
 * type as an Int, and the user device's MAC, which may be null. The two trailing arguments are
 * null.
 */
private fun navigateToConfigurator(
    device: Device,
    viewModel: DeviceViewModel,
    appNavController: NavController,
    showReconnectionDialog: MutableState<Boolean>
) {
    showReconnectionDialog.value = false
    val deviceType = device.getAsDeviceType()
    val mac = viewModel.userDeviceItem.value?.userDevice?.mac
    appNavController.navigate(
        AppDestinations.Configurator(device.vendor, deviceType.type.toInt(), mac, null, null)
    ) {
        // Pops entries above Home off the back stack; popUpTo is non-inclusive by default, so Home
        // itself stays.
        popUpTo(AppDestinations.Home)
    }
}

// Subscribes to the state of the first configured MQTT provider and to UDP stability updates.
private fun registerDeviceCallbacks(
    viewModel: DeviceNetworkStateViewModel,
    mqttCallback: MqttProviderStateCallback,
    udpStabilityCallback: DeviceUdpStabilityCallback,
    deviceViewModel: DeviceViewModel
) {
    // With no MQTT config, nothing is registered: the UDP callback, connectivity update and
    // tracker refresh are all skipped too.
    val config = appConfig.scopeConfig.devices?.mqtt?.firstOrNull() ?: return
    val providerState = MqttTransport.getProviderState(config)
    // Seeds the view model with the provider's current state, or Disconnected with 0L if there is
    // none, so there is a value before any callback fires.
    viewModel.updateMqttProviderState(
        providerState ?: MqttProviderState(MqttProviderConnectionState.Disconnected, 0L)
    )
    MqttTransport.addProviderStateCallback(config, mqttCallback)
    UdpTransport.addDeviceUdpStabilityCallback(udpStabilityCallback)
    // Computes device connectivity at once instead of waiting for the keyed effect.
    viewModel.updateDeviceConnectivityState(
        deviceViewModel.deviceConnection,
        deviceViewModel.getDeviceState(),
        deviceViewModel.userDeviceItem.value?.device
    )
    ConnectivityTracker.refresh()
}

private fun removeDeviceCallbacks(
    mqttCallback: MqttProviderStateCallback,
    udpStabilityCallback: DeviceUdpStabilityCallback
) {
    // Mirrors the registration's early return, so with no MQTT config neither callback is removed.
    val config = appConfig.scopeConfig.devices?.mqtt?.firstOrNull() ?: return
    MqttTransport.removeProviderStateCallback(config, mqttCallback)
    UdpTransport.removeDeviceUdpStabilityCallback(udpStabilityCallback)
}
