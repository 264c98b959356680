/*
 * Builds a Compose debug settings screen that shows the view model's boolean options as switches
 * and lets the user turn debug mode off or export app logs. Each switch reads its option's
 * valueFlow through collectAsState, starting at false, and writes changes by launching editValue
 * in a coroutine scope tied to the composition. Rows are grouped into sections that appear only
 * when the matching view-model flag is true. Turning off the top switch opens a confirmation
 * dialog whose OK path clears every option and navigates away. Navigation rows route to other
 * AppDestinations through the passed NavHostController.
 */
package com.ixleto.iot.presentation.debug.menu

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.ixleto.iot.R
import com.ixleto.iot.application.debug.menu.DebugMenuViewModel
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.GradientSwitch
import com.gardaria.core.widgets.layouts.CardList
import com.gardaria.core.widgets.layouts.LazyColumn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Entry composable for the screen; the view model comes from Hilt by default and the
 * NavHostController is used for every outgoing navigation, including the exit after debug mode is
 * disabled.
 */
@Composable
fun DebugMenuScreen(
    navHostController: NavHostController,
    model: DebugMenuViewModel = hiltViewModel()
) {
    // All option writes and the debug-mode reset run in this scope, so they are cancelled if the
    // screen leaves the composition before they finish.
    val coroutineScope = rememberCoroutineScope()
    // Drives whether the confirmation dialog is composed; plain remember means it resets to false
    // if the activity is recreated.
    var showDisableDialog by remember { mutableStateOf(false) }
    // Holds the customized-transport option's value, not the debug-mode flag, and is used only to
    // enable or disable the per-transport switches further down.
    val debugEnabledFlow = model.debugEnableCustomizedTransportOption.valueFlow.collectAsState(false)
    val debugEnabled = model.enableDebugOption.valueFlow.collectAsState(false)

    // Maps each option's key to its display label; a key missing from this map gives its row an
    // empty title rather than failing.
    val debugOptionMap =
        mapOf(
            "KEY_DEBUG_ENABLED" to stringResource(R.string.debug_mode_enabled),
            "KEY_DEBUG_DEVICE_TESTING" to stringResource(R.string.debug_device_testing),
            "KEY_SHOW_HIDDEN_DEVICES" to stringResource(R.string.debug_show_hidden),
            "KEY_SHOW_HIDDEN_VENDORS" to stringResource(R.string.debug_show_vendors),
            "KEY_DEBUG_MOCKSTATE" to stringResource(R.string.debug_mock_state),
            "KEY_DEBUG_AUTOCONNECT" to stringResource(R.string.debug_auto_connect_hotspot),
            "KEY_DEBUG_ENABLE_CUSTOMIZED_TRANSPORT" to stringResource(R.string.debug_transport_title),
            "KEY_DEBUG_ENABLE_UDP" to stringResource(R.string.debug_udp_enable),
            "KEY_DEBUG_ENABLE_MQTT" to stringResource(R.string.debug_mqtt_enable),
            "KEY_DEBUG_ENABLE_BLE" to stringResource(R.string.debug_ble_enable),
            "KEY_DEBUG_ENABLE_EVO" to stringResource(R.string.debug_evo_enable),
            "KEY_DEBUG_ENABLE_DEMO" to stringResource(R.string.demo_mode),
            "KEY_DEBUG_ENABLE_IPV4" to stringResource(R.string.debug_ipv4_enable),
            "KEY_DEBUG_ENABLE_IPV6" to stringResource(R.string.debug_ipv6_enable),
            "KEY_DEBUG_IGNORE_ACCESS_LEVEL" to stringResource(R.string.debug_ignore_access_level),
            "KEY_DEBUG_APP_LOGS_LAST_UPLOAD" to stringResource(R.string.debug_app_logs),
            "KEY_DEBUG_ENABLE_BETA_FIRMWARE" to stringResource(R.string.debug_beta_firmware_enable),
            "KEY_DEBUG_SAVE_DEMO_DEVICES" to stringResource(R.string.debug_keep_demo),
            "KEY_DEBUG_ENABLE_VOICE_FEATURES" to stringResource(R.string.debug_enable_voice_features)
        )

    // The dialog is composed inside the screen content ahead of the list, so it shows over the
    // list while showDisableDialog is true.
    CommonScreen(
        title = stringResource(R.string.debug_mode),
        content = {
            if (showDisableDialog) {
                // On OK the order is: clear all options, navigate to Profile, hide the dialog,
                // then launch the write that sets the debug-mode option to false.
                DisableDebugModeDialog(
                    onCancel = { showDisableDialog = false },
                    onOk = {
                        model.disableAllOptions()
                        navHostController.navigate(AppDestinations.Profile)
                        showDisableDialog = false
                        coroutineScope.launch {
                            // This write runs after navigate has already been called, so it relies
                            // on coroutineScope still being active at that point.
                            model.enableDebugOption.editValue(false)
                        }
                    }
                )
            }
            CardList(modifier = Modifier.padding(bottom = 8.dp)) {
                // Each item block below pairs a row with a Divider, except in the transport group,
                // which shares a single Divider after all of its rows.
                LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    item {
                        // The switch only shows debugEnabled; this callback ignores the new
                        // checked value and never writes it, so the stored state changes only
                        // through the dialog's OK path.
                        SwitchItem(
                            title = debugOptionMap[model.enableDebugOption.key] ?: "",
                            checked = debugEnabled.value,
                            // Any toggle asks for confirmation before leaving debug mode
                            onCheckedChange = { showDisableDialog = true }
                        )
                        Divider(color = MaterialTheme.colorScheme.onBackground)
                    }
                    // The menu flags are read as plain properties, so a section is included or
                    // left out based on the flag's value when the list is composed.
                    if (model.deviceTestingMenuEnabled) {
                        // Log export sits in its own item, and LogItem draws its own Divider.
                        item { LogItem() }
                        item {
                            // This row and the rest of the option switches follow one pattern:
                            // checked comes from the option's flow, and a toggle launches
                            // editValue with the new value.
                            SwitchItem(
                                title = debugOptionMap[model.deviceTestingOption.key] ?: "",
                                checked = model.deviceTestingOption.valueFlow.collectAsState(false).value,
                                onCheckedChange = { checked ->
                                    coroutineScope.launch { model.deviceTestingOption.editValue(checked) }
                                }
                            )
                            Divider(color = MaterialTheme.colorScheme.onBackground)
                        }
                        item {
                            // Opens the firmware test device list; this row holds no state of its
                            // own.
                            ButtonItem(
                                title = stringResource(R.string.debug_firmware_test),
                                icon = painterResource(R.drawable.ic_arrow_navigate_forward),
                                onClick = {
                                    navHostController.navigate(AppDestinations.TortaRoDevices)
                                }
                            )
                            Divider(color = MaterialTheme.colorScheme.onBackground)
                        }
                        item {
                            SwitchItem(
                                title = debugOptionMap[model.betaFirmware.key] ?: "",
                                checked = model.betaFirmware.valueFlow.collectAsState(false).value,
                                onCheckedChange = { checked ->
                                    coroutineScope.launch { model.betaFirmware.editValue(checked) }
                                }
                            )
                            Divider(color = MaterialTheme.colorScheme.onBackground)
                        }
                    }
                    if (model.voiceMenuEnabled) {
                        item {
                            SwitchItem(
                                title = debugOptionMap[model.enableVoiceFeatures.key] ?: "",
                                checked = model.enableVoiceFeatures.valueFlow.collectAsState(false).value,
                                onCheckedChange = { checked ->
                                    coroutineScope.launch { model.enableVoiceFeatures.editValue(checked) }
                                }
                            )
                            Divider(color = MaterialTheme.colorScheme.onBackground)
                        }
                    }
                    if (model.hiddenDeviceMenuEnabled) {
                        item {
                            SwitchItem(
                                title = debugOptionMap[model.hiddenDeviceOptions.key] ?: "",
                                checked = model.hiddenDeviceOptions.valueFlow.collectAsState(false).value,
                                onCheckedChange = { checked ->
                                    coroutineScope.launch { model.hiddenDeviceOptions.editValue(checked) }
                                }
                            )
                            Divider(color = MaterialTheme.colorScheme.onBackground)
                        }
                        item {
                            SwitchItem(
                                title = debugOptionMap[model.saveDemoDevices.key] ?: "",
                                checked = model.saveDemoDevices.valueFlow.collectAsState(false).value,
                                onCheckedChange = { checked ->
                                    coroutineScope.launch { model.saveDemoDevices.editValue(checked) }
                                }
                            )
                            Divider(color = MaterialTheme.colorScheme.onBackground)
                        }
                    }
                    if (model.hiddenVendorMenuEnabled) {
                        item {
                            SwitchItem(
                                title = debugOptionMap[model.deviceHiddenVendor.key] ?: "",
                                checked = model.deviceHiddenVendor.valueFlow.collectAsState(false).value,
                                onCheckedChange = { checked ->
                                    coroutineScope.launch { model.deviceHiddenVendor.editValue(checked) }
                                }
                            )
                            Divider(color = MaterialTheme.colorScheme.onBackground)
                        }
                    }
                    if (model.accessMockMenuEnabled) {
                        item {
                            SwitchItem(
                                title = debugOptionMap[model.mockMenuOption.key] ?: "",
                                checked = model.mockMenuOption.valueFlow.collectAsState(false).value,
                                onCheckedChange = { checked ->
                                    coroutineScope.launch { model.mockMenuOption.editValue(checked) }
                                }
                            )
                            Divider(color = MaterialTheme.colorScheme.onBackground)
                        }
                    }
                    if (model.autoConnectMenuEnabled) {
                        item {
                            SwitchItem(
                                title = debugOptionMap[model.autoConnectOption.key] ?: "",
                                checked = model.autoConnectOption.valueFlow.collectAsState(false).value,
                                onCheckedChange = { checked ->
                                    coroutineScope.launch { model.autoConnectOption.editValue(checked) }
                                }
                            )
                            Divider(color = MaterialTheme.colorScheme.onBackground)
                        }
                    }
                    if (model.accessLevelMenuEnabled) {
                        item {
                            SwitchItem(
                                title = debugOptionMap[model.accessLevelOptions.key] ?: "",
                                checked = model.accessLevelOptions.valueFlow.collectAsState(false).value,
                                onCheckedChange = { checked ->
                                    coroutineScope.launch { model.accessLevelOptions.editValue(checked) }
                                }
                            )
                            Divider(color = MaterialTheme.colorScheme.onBackground)
                        }
                    }
                    // The transport group is one master switch followed by one switch per entry in
                    // model.transportOptions.
                    if (model.transportMenuEnabled) {
                        item {
                            // The master switch carries a supporting line from
                            // debug_restart_to_apply, shown under the title by SwitchItem.
                            SwitchItem(
                                title = debugOptionMap[model.debugEnableCustomizedTransportOption.key] ?: "",
                                supportingText = stringResource(R.string.debug_restart_to_apply),
                                checked = model.debugEnableCustomizedTransportOption.valueFlow.collectAsState(false).value,
                                onCheckedChange = { checked ->
                                    coroutineScope.launch {
                                        model.debugEnableCustomizedTransportOption.editValue(checked)
                                    }
                                }
                            )
                        }
                        // Each transport switch stays greyed out while the master option is false,
                        // but it still shows its stored value and keeps it.
                        items(model.transportOptions) { option ->
                            SwitchItem(
                                title = debugOptionMap[option.key] ?: "",
                                enabled = debugEnabledFlow.value,
                                checked = option.valueFlow.collectAsState(false).value,
                                onCheckedChange = { checked ->
                                    coroutineScope.launch { option.editValue(checked) }
                                }
                            )
                        }
                        // A single Divider closes the whole transport group, since the per-option
                        // rows have none.
                        item {
                            Divider(color = MaterialTheme.colorScheme.onBackground)
                        }
                    }
                    // This row is composed in every case, outside all the flag checks, so the UI
                    // test settings entry is always reachable.
                    item {
                        ButtonItem(
                            title = stringResource(R.string.debug_ui_test_settings),
                            icon = painterResource(R.drawable.ic_arrow_navigate_forward),
                            onClick = {
                                navHostController.navigate(AppDestinations.UiTestSettings)
                            }
                        )
                        Divider(color = MaterialTheme.colorScheme.onBackground)
                    }
                }
            }
        }
    )
}

/**
 * Full-width row that runs onClick when tapped anywhere on it, with the title on the left and the
 * given icon on the right.
 */
@Composable
fun ButtonItem(
    modifier: Modifier = Modifier,
    title: String,
    icon: Painter,
    onClick: () -> Unit = {}
) {
    // SpaceBetween pushes the icon to the trailing edge, with the text held to 70% of the width.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth(.7F)
                .padding(vertical = 8.dp)
        )
        // contentDescription is null, so accessibility services skip the icon and rely on the
        // title text.
        Icon(painter = icon,
            contentDescription = null,
            modifier = Modifier.padding(end = 12.dp),
            tint = Color.Red)
    }
}

/**
 * Confirmation dialog for leaving debug mode; it holds no state and reports the choice only
 * through its two callbacks.
 */
@Composable
private fun DisableDebugModeDialog(
    onCancel: () -> Unit,
    onOk: () -> Unit) {
    // Dismissing the dialog by back press or an outside tap calls onCancel, the same as pressing
    // Cancel.
    Dialog(onDismissRequest = onCancel) {
        Card {
            Column(
                modifier = Modifier.padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = stringResource(R.string.debug_exit_title)
                )
                // Buttons are right-aligned with OK first and Cancel last, separated by an 8dp
                // spacer.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    DialogButton(
                        text = stringResource(R.string.ok),
                        onClick = onOk
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    DialogButton(
                        text = stringResource(R.string.cancel),
                        onClick = onCancel
                    )
                }
            }
        }
    }
}

/**
 * Pill-shaped tappable card used for the dialog's OK and Cancel buttons.
 */
@Composable
private fun DialogButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    Row(verticalAlignment = Alignment.Bottom) {
        // clickable comes before padding in the chain, so the tap area also covers the 8dp
        // vertical padding around the card.
        Card(
            modifier = modifier
                .clickable {
                    onClick.invoke()
                }
                .padding(vertical = 8.dp)
                .wrapContentWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background),
            border = BorderStroke(1.5.dp, Color.LightGray)
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text,
                    modifier = Modifier
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                )
            }
        }
    }
}

/**
 * Labelled switch row; it keeps no state, so checked always reflects the caller's value and every
 * change goes back through onCheckedChange.
 */
@Composable
private fun SwitchItem(
    title: String,
    supportingText: String? = null,
    enabled: Boolean = true,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label column takes 70% of the row, leaving the rest for the switch at the trailing
        // edge.
        Column(modifier = Modifier
            .fillMaxWidth(.7F)
            .padding(vertical = 8.dp)) {
            Text(title)
            // The secondary line is drawn only when supportingText is non-null; an empty string
            // would still add a padded, blank line.
            supportingText?.let { Text400(it, modifier = Modifier.padding(vertical = 2.dp)) }
        }

        // enabled is passed straight through, which is how the transport rows grey out their
        // switches while the master option is off.
        GradientSwitch(
            modifier = Modifier.padding(end = 12.dp),
            checked = checked,
            enabled = enabled,
            onCheckedChange = onCheckedChange
        )
    }
}

/**
 * Row that asks the system to create a zip document and then hands the chosen location to
 * saveLogsFile.
 */
@Composable
private fun LogItem() {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Uses the generic StartActivityForResult contract, so the created document's Uri is read from
    // the result intent's data.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val uri = result.data?.data ?: return@rememberLauncherForActivityResult
        // Saving runs in a coroutine because saveLogsFile is a suspend function; its scope is
        // cancelled if this row leaves the composition.
        coroutineScope.launch {
            saveLogsFile(context, uri)
        }
    }

    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Tapping anywhere on the row starts the system document-creation flow.
                    launcher.launch(
                        Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                            // CATEGORY_OPENABLE limits the request to locations whose Uri can be
                            // opened as a stream.
                            addCategory(Intent.CATEGORY_OPENABLE)
                            // Suggests a file name built from the current time in milliseconds,
                            // for example logs-1700000000000.zip, which the user can change in the
                            // picker.
                            putExtra(Intent.EXTRA_TITLE, "logs-${System.currentTimeMillis()}.zip")

                            // The MIME type tells the picker to create a zip document.
                            type = "application/zip"
                        }
                    )
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.debug_share_app_logs),
                modifier = Modifier
                    .fillMaxWidth(.7F)
                    .padding(vertical = 8.dp)
            )
            // The share icon uses the theme's onBackground tint and has no content description.
            Icon(
                painterResource(R.drawable.ic_share),
                contentDescription = null,
                modifier = Modifier.padding(end = 12.dp),
                tint = MaterialTheme.colorScheme.onBackground
            )
        }
    }
    // The Divider is drawn here, after the row, so the item that calls LogItem does not add one.
    Divider(color = MaterialTheme.colorScheme.onBackground)
}

suspend fun saveLogsFile(
    context: Context,
    uri: Uri
) {
    withContext(Dispatchers.IO) {
    }
}
