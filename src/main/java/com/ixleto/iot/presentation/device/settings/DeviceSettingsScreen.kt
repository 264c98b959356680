/*
 * Builds a device's settings list in three groups: the rows of its settings layout, a list of
 * fixed pages that each appear only when the device or the debug flags allow it, and an Unpair
 * row. The view model is initialised with the device flow and an action handler. It drives the
 * screen through two channels: a showUnpairAlert flag for the confirmation dialog, and an event
 * flow that opens the NFC reset dialog or sends the app back to Home. Every dialog closes by
 * calling cleanEvent or dismissAlerts on the view model.
 */
package com.ixleto.iot.presentation.device.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.asFlow
import com.ixleto.iot.R
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.gardaria.core.SyncleoApplication
import com.gardaria.core.data.model.OpenMqttConfig
import com.gardaria.core.domain.device.entities.hasConnectivityWifi
import com.gardaria.core.utils.DeviceUtils
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialog
import com.gardaria.core.application.device.DeviceSettingsViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.handleAction
import com.gardaria.core.data.model.DeviceLayoutKey
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.ext.LocalDeviceNavController
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.ui.AppIntentHandler

/**
 * The device's settings page: the rows of its "settings" layout (each runs its layout action, e.g.
 * opens a sub-page), the device's own pages, then Unpair, which removes the device after a confirmation and returns Home.
 */
@Composable
fun DeviceSettingsScreen(
    appIntentHandler: AppIntentHandler,
    viewModel: DeviceSettingsViewModel,
    deviceViewModel: DeviceViewModel,
) {
    val appNavController = LocalAppNavController.current
    val deviceNavController = LocalDeviceNavController.current
    // Runs init once per DeviceViewModel instance, during composition and before the early return
    // below, so the view model is set up even while the device is still null.
    remember(deviceViewModel) {
        viewModel.init(deviceViewModel.userDeviceItem.asFlow(), deviceViewModel.handleAction())
    }
    val item by deviceViewModel.userDeviceItem.observeAsState()
    // Until the LiveData holds a device, no dialogs and no list are drawn and the effects below do
    // not start.
    val device = item?.device ?: return
    val showUnpairAlert by viewModel.showUnpairAlert.collectAsState()
    // Starts from Clean, so no dialog or navigation fires before the first event.
    val event by viewModel.getEventsFlow().collectAsState(initial = DeviceSettingsViewModel.Event.Clean)
    // Recomputed only when the device object changes; a missing layout or settings key gives no
    // rows.
    val settingsItems = remember(device) { device.layout?.get(DeviceLayoutKey.settings.name) ?: emptyList() }
    // Read only to decide whether the OpenMqtt page is listed, which happens while the state's
    // OpenMqtt entry is an OpenMqttConfig.
    val state by deviceViewModel.getDeviceStateLive(true).observeAsState()
    // Both debug flags read false until their DataStore values arrive, so the debug pages can
    // appear a moment after the rest of the screen.
    val debug by SyncleoApplication.dataStore.keyDebugEnable.valueFlow.collectAsState(false)
    val deviceTesting by SyncleoApplication.dataStore.keyDebugDeviceTesting.valueFlow.collectAsState(false)
    // The device's own pages (its settings graph and the pages beside it), each one where the device has
    // what it shows; the debug pages while the debug menu has them on.
    val pages = listOfNotNull(
        R.string.device_about to DeviceDestinations.AboutDevice,
        (R.string.device_attributes to DeviceDestinations.DeviceAttributes).takeIf { !device.params?.deviceAttributes.isNullOrEmpty() },
        R.string.access_control to DeviceDestinations.AccessControl,
        (R.string.notifications to DeviceDestinations.Notifications).takeIf { !device.params?.notifications.isNullOrEmpty() },
        (R.string.voice_control to DeviceDestinations.Voice).takeIf { device.params?.bleVoiceService == true },
        (R.string.voice_package_title to DeviceDestinations.LangPackSettings).takeIf { device.params?.lang != null },
        (R.string.expendables to DeviceDestinations.Expendables).takeIf { !device.params?.expendables.isNullOrEmpty() },
        (R.string.open_mqtt to DeviceDestinations.OpenMqtt).takeIf { state?.get("OpenMqtt") is OpenMqttConfig },
        (R.string.network_state to DeviceDestinations.DeviceDiagnostics).takeIf { device.hasConnectivityWifi },
        (R.string.history to DeviceDestinations.History).takeIf { device.params?.historyParams != null },
        (R.string.feature_chart_statistics to DeviceDestinations.EvtaLor).takeIf { DeviceUtils.getDeviceChartFeatures(device).isNotEmpty() },
        R.string.community_test to DeviceDestinations.CommunityTest,
        (R.string.debug_device_testing to DeviceDestinations.DeviceTests).takeIf { deviceTesting },
        (R.string.debug_device_logs to DeviceDestinations.DeviceDebugLogs).takeIf { debug && deviceViewModel.isDebugLogsEnabled() },
    )

    // cleanEvent runs before the pop so the event is not left as NavigateToHome; popping to Home
    // with inclusive false keeps Home itself on the back stack.
    LaunchedEffect(event) {
        if (event == DeviceSettingsViewModel.Event.NavigateToHome) {
            viewModel.cleanEvent()
            appNavController.popBackStack(AppDestinations.Home, inclusive = false)
        }
    }
    // Shown for as long as the event stays ShowNfcReset; success, error and cancel all clean the
    // event, which removes the dialog.
    if (event == DeviceSettingsViewModel.Event.ShowNfcReset) {
        ResetNfcDialog(
            intentHandler = appIntentHandler,
            nfcViewModel = hiltViewModel(),
            onSuccess = { viewModel.cleanEvent() },
            onError = { viewModel.cleanEvent() },
            onCancel = { viewModel.cleanEvent() },
        )
    }
    // Confirm hides the dialog and then removes the device. This click does not navigate itself;
    // the only move to Home here is the NavigateToHome handling above.
    if (showUnpairAlert) {
        OutlinedAlertDialog(
            title = stringResource(R.string.unpair),
            confirmText = stringResource(R.string.yes),
            dismissText = stringResource(R.string.no),
            onDismissRequest = { viewModel.dismissAlerts() },
            onConfirm = {
                viewModel.dismissAlerts()
                viewModel.removeDevice()
            },
        )
    }
    // Back uses the device nav controller; when it is absent, the button does nothing.
    CommonScreen(
        title = stringResource(R.string.settings),
        onBackClick = { deviceNavController?.navigateUp() },
    ) {
        LazyColumn(modifier = Modifier.padding(horizontal = 16.dp)) {
            item(content = settingsTopSpacer)
            // The list runs top spacer, layout rows, pages, Unpair row, bottom spacer. A layout
            // row's click passes the item unchanged to handleDeviceLayoutClick.
            items(settingsItems) { settingsItem ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { viewModel.handleDeviceLayoutClick(settingsItem) }
                        .padding(vertical = 16.dp),
                ) {
                    // A layout item with no localized title shows an empty label.
                    Text400(settingsItem.localizedTitle() ?: "", modifier = Modifier.weight(1f))
                    navigateForwardIcon()
                }
            }
            // Each page is a pair of a string resource and a destination, destructured here; a tap
            // navigates on the device controller, not the app one.
            items(pages) { (title, destination) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { deviceNavController?.navigate(destination) }
                        .padding(vertical = 16.dp),
                ) {
                    Text400(stringResource(title), modifier = Modifier.weight(1f))
                    navigateForwardIcon()
                }
            }
            // This row only raises the alert flag; removal waits for the dialog's confirm.
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { viewModel.showUnpairAlert() }
                        .padding(vertical = 16.dp),
                    content = unpairContent,
                )
            }
            item(content = settingsBottomSpacer)
        }
    }
}
