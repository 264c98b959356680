/*
 * Shows a debug screen for one device's communication logs, keyed by the MAC the device view model
 * returns. Two switches store per-MAC flags in DeviceCommunicationLogs and copy them into the view
 * model. Chip rows for channels, message types and a log level turn the picks into bitmasks or a
 * LogLevel on the view model, and each change then asks the view model to send its commands on an
 * IO coroutine. The list observes the shared logs LiveData and shows at most 50 of the newest
 * entries for this MAC, and a tap on an entry goes to the view model. Toolbar actions export every
 * stored entry for the MAC to a text document the user creates, or clear that MAC's entries.
 */
package com.ixleto.iot.presentation.debug.devicelogs

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixleto.iot.R
import com.ixleto.iot.application.debug.devicelogs.DebugDeviceLogsViewModel
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.api.commands.LogLevel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.presentation.widgets.text.Text300
import com.gardaria.core.utils.debug.DeviceCommunicationLogs
import com.gardaria.core.widgets.layouts.CardSwitchItem
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import com.gardaria.tools.logwriter.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun DebugDeviceLogsScreen(
    deviceViewModel: DeviceViewModel,
    model: DebugDeviceLogsViewModel = hiltViewModel()
) {
    // Read during composition and captured by the callbacks below, which need it for the content
    // resolver and for string lookups.
    val context = LocalContext.current

    // If no MAC is available the composable returns before drawing anything, so every later step
    // can rely on a non-null mac. The remember has no keys, so the MAC is read once while the
    // screen stays in composition.
    val mac = remember {
        deviceViewModel.getMac()
    } ?: return

    // The scope is bound to this composition and is used only by sendCommands.
    val scope = rememberCoroutineScope()

    // These lines run again on every recomposition, so the model's flags follow the per-MAC values
    // held by DeviceCommunicationLogs. The switch callbacks write to both places, which keeps the
    // two in step.
    model.isInternalLogsEnabled =
        DeviceCommunicationLogs.isInternalLogsEnabled(mac)
    model.isConnectionLogsEnabled =
        DeviceCommunicationLogs.isConnectionLogsEnabled(mac)

    // This is null until the LiveData first delivers a value; the derived list below treats null
    // as empty.
    val logsMap by DeviceCommunicationLogs.logsLive.observeAsState()
    // newest entries first, at most 50 of them
    val logs by remember {
        // The derived state reads the delegated logsMap state, so it recomputes whenever the
        // LiveData publishes. For example, 120 stored entries produce entries 120 down to 71. A
        // missing MAC key or a null map gives an empty list.
        derivedStateOf { logsMap?.get(mac)?.reversed()?.take(50) ?: listOf() }
    }

    // Each chip flag starts false, lives only in this composition and is never read back from the
    // model.
    var udpLogChecked by remember { mutableStateOf(false) }
    var mqttLogChecked by remember { mutableStateOf(false) }
    var rxCommandChecked by remember { mutableStateOf(false) }
    var txCommandChecked by remember { mutableStateOf(false) }
    var strCommandChecked by remember { mutableStateOf(false) }
    // index of the picked level chip, null when none is picked
    var logLevel by remember { mutableStateOf<Int?>(null) }

    // Builds a channel bitmask with UDP as bit 1 and MQTT as bit 2. Both picked gives 3, and none
    // picked gives 0.
    fun getPickedChannels() =
        (    (if (udpLogChecked) 1 else 0)
                + (if (mqttLogChecked) 2 else 0)
                ).toByte()

    // Builds a type bitmask with RX as 1, TX as 2 and STR as 4. RX together with STR gives 5, and
    // all three give 7.
    fun getPickedTypes() = ( (if (rxCommandChecked) 1 else 0)
            + (if (txCommandChecked) 2 else 0)
            + (if (strCommandChecked) 4 else 0)
            ).toByte()

    // Maps the chip index to a level. A null index, or any value outside 0 to 4, gives None, so
    // clearing the selection sends None.
    fun getLogLevel(): LogLevel {
        return when(logLevel) {
            0 -> LogLevel.Error
            1 -> LogLevel.Warn
            2 -> LogLevel.Info
            3 -> LogLevel.Debug
            4 -> LogLevel.Verbose
            else -> LogLevel.None
        }
    }

    // Launched in the composition scope, so a send still running is cancelled when the screen
    // leaves composition; off the main thread, where the connection may not send.
    fun sendCommands() {
        // Every call starts its own coroutine, and nothing waits for or cancels an earlier one, so
        // sends from quick successive taps can overlap.
        scope.launch(Dispatchers.IO) {
            model.sendCommands(deviceViewModel)
        }
    }

    // This is only the suggested name shown in the document picker. It is rebuilt on each
    // recomposition from the MAC and the current date. Locale.ENGLISH keeps the date digits the
    // same whatever the device locale is.
    val fileName =
        "Logs--$mac--${
            SimpleDateFormat(
                "yyyy_MM_dd",
                Locale.ENGLISH
            ).format(Date())
        }.txt"

    // If the user cancels the picker, the callback receives a null uri and nothing is written.
    val saveLogsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("text/plain")
    ) { uri ->
        if (uri != null) {
            // If openOutputStream returns null, nothing is written. The use block closes the
            // stream even when a write throws. The export takes the full stored list for the MAC
            // in stored order, not the reversed 50-entry view. Entries are joined by blank lines,
            // and when there are no entries the file is empty.
            context.contentResolver.openOutputStream(uri)?.use { stream ->
                val text = DeviceCommunicationLogs.logs[mac]?.joinToString("\n\n") ?: ""
                // Kotlin's toByteArray encodes the text as UTF-8.
                stream.write(text.toByteArray())
                stream.flush()
            }
        }
    }

    // The Share action passes the date-stamped name to the create-document launcher. The Delete
    // action clears only this MAC's entries.
    CommonScreen(
        title = stringResource(R.string.debug_device_logs),
        actions = {
            IconButton(onClick = { saveLogsLauncher.launch(fileName) }) {
                Icon(Icons.Filled.Share, contentDescription = null)
            }
            IconButton(onClick = { DeviceCommunicationLogs.clearLogs(mac) }) {
                Icon(Icons.Filled.Delete, contentDescription = null)
            }
        }
    ) {

        LazyColumn(
            Modifier.fillMaxSize().padding(8.dp)
        ) {

            item {
                // This switch only records the flag. Unlike the device-logs switch below, it sends
                // no command to the device.
                CardSwitchItem(
                    headlineText = context.getString(R.string.debug_device_log_connection_commands),
                    checked = model.isConnectionLogsEnabled,
                    modifier = Modifier.padding(8.dp)
                ) {
                    // Both writes are needed: the store is what the assignment near the top of the
                    // screen reads back on the next recomposition.
                    model.isConnectionLogsEnabled = it
                    DeviceCommunicationLogs.setConnectionLogsEnabled(mac, it)
                }
            }

            item {
                CardSwitchItem(
                    headlineText = context.getString(R.string.debug_device_log_device_logs),
                    checked = model.isInternalLogsEnabled,
                    modifier = Modifier.padding(8.dp)
                ) {
                    // Besides storing the flag, this switch sends commands, so the model's current
                    // channels, types and level go out with it.
                    model.isInternalLogsEnabled = it
                    DeviceCommunicationLogs.setInternalLogsEnabled(mac, it)
                    sendCommands()
                }
            }

            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(8.dp)
                ) {
                    // The order matters: the flag flips first, so getPickedChannels sees the new
                    // value when it recomputes the mask from both flags. Only then is the mask
                    // stored on the model and the send started.
                    FilterChip(
                        selected = udpLogChecked,
                        onClick = {
                            udpLogChecked = !udpLogChecked
                            Log.d("TAG", "UdpState - $udpLogChecked")
                            model.channels = getPickedChannels()
                            sendCommands()
                        },
                        label = {
                            Text(context.getString(R.string.debug_device_log_device_logs_udp))
                        },
                        modifier = Modifier.padding(horizontal = 10.dp),
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = if (udpLogChecked) colorResource(R.color.colorPolarisAccent)
                            else colorResource(R.color.colorPolarisAccentLight)
                        )
                    )

                    // Same flow as the UDP chip, for bit 2. With UDP already picked, tapping this
                    // chip sets channels to 3.
                    FilterChip(
                        selected = mqttLogChecked,
                        onClick = {
                            mqttLogChecked = !mqttLogChecked
                            Log.d("TAG", "MqttState - $mqttLogChecked")
                            model.channels = getPickedChannels()
                            sendCommands()
                        },
                        label = {
                            Text(context.getString(R.string.debug_device_log_device_logs_mqtt))
                        },
                        modifier = Modifier.padding(horizontal = 10.dp),
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = if (mqttLogChecked) colorResource(R.color.colorPolarisAccent)
                            else colorResource(R.color.colorPolarisAccentLight)
                        )
                    )
                }
            }

            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(8.dp)
                ) {
                    // Toggles bit 1 of the type mask and sends. The full mask is always rebuilt
                    // from all three flags, never patched.
                    FilterChip(
                        selected = rxCommandChecked,
                        onClick = {
                            rxCommandChecked = !rxCommandChecked
                            model.types = getPickedTypes()
                            sendCommands()
                        },
                        label = {
                            Text(context.getString(R.string.debug_device_log_device_logs_rx))
                        },
                        modifier = Modifier.padding(horizontal = 10.dp),
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = if (rxCommandChecked) colorResource(R.color.colorPolarisAccent)
                            else colorResource(R.color.colorPolarisAccentLight)
                        )
                    )

                    // Toggles bit 2 of the type mask. With RX already picked, this gives 3.
                    FilterChip(
                        selected = txCommandChecked,
                        onClick = {
                            txCommandChecked = !txCommandChecked
                            model.types = getPickedTypes()
                            sendCommands()
                        },
                        label = {
                            Text(context.getString(R.string.debug_device_log_device_logs_tx))
                        },
                        modifier = Modifier.padding(horizontal = 10.dp),
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = if (txCommandChecked) colorResource(R.color.colorPolarisAccent)
                            else colorResource(R.color.colorPolarisAccentLight)
                        )
                    )

                    // Toggles bit 4 of the type mask. With all three picked, this gives 7.
                    FilterChip(
                        selected = strCommandChecked,
                        onClick = {
                            strCommandChecked = !strCommandChecked
                            model.types = getPickedTypes()
                            sendCommands()
                        },
                        label = {
                            Text(context.getString(R.string.debug_device_log_device_logs_str))
                        },
                        modifier = Modifier.padding(horizontal = 10.dp),
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = if (strCommandChecked) colorResource(R.color.colorPolarisAccent)
                            else colorResource(R.color.colorPolarisAccentLight)
                        )
                    )
                }
            }

            item {
                // The row scrolls horizontally so that all five level chips stay reachable on
                // narrow screens.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(8.dp)
                        .horizontalScroll(rememberScrollState())
                ) {
                    // picking the selected level again clears the selection
                    FilterChip(
                        selected = logLevel == 0,
                        onClick = {
                            logLevel = if (logLevel != 0) 0 else null
                            model.level = getLogLevel()
                            sendCommands()
                        },
                        label = {
                            Text(context.getString(R.string.debug_device_log_device_logs_error))
                        },
                        modifier = Modifier.padding(horizontal = 5.dp),
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = if (logLevel != 0) colorResource(R.color.colorPolarisAccentLight)
                            else colorResource(R.color.colorPolarisAccent)
                        )
                    )

                    // Index 1 maps to Warn. The colour test is written as "not selected", but it
                    // still gives the accent colour only when this chip is picked.
                    FilterChip(
                        selected = logLevel == 1,
                        onClick = {
                            logLevel = if (logLevel != 1) 1 else null
                            model.level = getLogLevel()
                            sendCommands()
                        },
                        label = {
                            Text(context.getString(R.string.debug_device_log_device_logs_warning))
                        },
                        modifier = Modifier.padding(horizontal = 5.dp),
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = if (logLevel != 1) colorResource(R.color.colorPolarisAccentLight)
                            else colorResource(R.color.colorPolarisAccent)
                        )
                    )

                    // Index 2 maps to Info. Picking this chip replaces any other level, because
                    // logLevel holds only one index.
                    FilterChip(
                        selected = logLevel == 2,
                        onClick = {
                            logLevel = if (logLevel != 2) 2 else null
                            model.level = getLogLevel()
                            sendCommands()
                        },
                        label = {
                            Text(context.getString(R.string.debug_device_log_device_logs_info))
                        },
                        modifier = Modifier.padding(horizontal = 5.dp),
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = if (logLevel != 2) colorResource(R.color.colorPolarisAccentLight)
                            else colorResource(R.color.colorPolarisAccent)
                        )
                    )

                    // Index 3 maps to Debug. Tapping it a second time sets logLevel to null, and
                    // the model then receives None.
                    FilterChip(
                        selected = logLevel == 3,
                        onClick = {
                            logLevel = if (logLevel != 3) 3 else null
                            model.level = getLogLevel()
                            sendCommands()
                        },
                        label = {
                            Text(context.getString(R.string.debug_device_log_device_logs_debug))
                        },
                        modifier = Modifier.padding(horizontal = 5.dp),
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = if (logLevel != 3) colorResource(R.color.colorPolarisAccentLight)
                            else colorResource(R.color.colorPolarisAccent)
                        )
                    )

                    // Index 4 maps to Verbose, the last level that getLogLevel maps.
                    FilterChip(
                        selected = logLevel == 4,
                        onClick = {
                            logLevel = if (logLevel != 4) 4 else null
                            model.level = getLogLevel()
                            sendCommands()
                        },
                        label = {
                            Text(context.getString(R.string.debug_device_log_device_logs_verbose))
                        },
                        modifier = Modifier.padding(horizontal = 5.dp),
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = if (logLevel != 4) colorResource(R.color.colorPolarisAccentLight)
                            else colorResource(R.color.colorPolarisAccent)
                        )
                    )
                }
            }

            // When the list is empty, no entries are emitted below the controls.
            if (logs.isNotEmpty()) {
                // No item keys are given, so rows are identified by position. A new entry at the
                // top therefore shifts the identity of every row.
                items(logs) { log ->
                    LogMessageItem(
                        time = timeFormat.format(Date (log.timestamp)),
                        message = log.text
                    ) {
                        // The tapped entry is passed unchanged to the view model.
                        model.onLogClick(log)
                    }
                }
            }
        }
    }
}

/**
 * Draws one log entry as an outlined, clickable card holding the formatted time and the message
 * text, each with 8 dp padding. The expression body returns whatever OutlinedTileCard returns.
 */
@Composable
fun LogMessageItem(
    time: String,
    message: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) = OutlinedTileCard (
    modifier = modifier,
    onClick = onClick
) {
    Text300(
        text = time,
        modifier = Modifier.padding(8.dp)
    )

    Text300(
        text = message,
        modifier = Modifier.padding(8.dp)
    )
}

/**
 * A single formatter is created for the whole file and reused for every row. It uses the device's
 * default time zone, and in the code here it is used only during composition.
 */
private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH)
