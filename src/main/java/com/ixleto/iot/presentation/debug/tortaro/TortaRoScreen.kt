/*
 * Builds a debug screen that runs a repeated firmware test on one device, identified by its MAC
 * address. TortaRoScreen passes the MAC, the device and an ObservableDevice to TortaRoViewModel.
 * It then lays out top-bar actions and a lazy list: a header with the configuration card and,
 * during a run, a progress card, followed by one card per case item that has a result. The file
 * pickers, time picker and drop-downs write into model.firmwareConfig, and the start button is
 * enabled only when that config reports ready. While testing is ACTIVE, Progress shows
 * model.firmwareFlow and counts down a start delay held in the model; once COMPLETED, a share
 * action saves the log.
 */
package com.ixleto.iot.presentation.debug.tortaro

import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.icu.util.Calendar
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixleto.iot.R
import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.TortaRoItem
import com.gardaria.core.data.model.TestingState
import com.gardaria.core.data.model.isReady
import com.gardaria.core.ext.round
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.utils.FileUtils
import com.gardaria.core.widgets.DropDownMenuWidget
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.ObservableDevice
import com.gardaria.transport.firmware.core.FirmwareError
import com.gardaria.transport.firmware.core.FirmwareStatus
import kotlinx.coroutines.delay
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Reads the device from deviceManager, wires the save-log and start/stop actions to the model's
 * testing state, and places the header and case items in one LazyColumn.
 */
@Composable
fun TortaRoScreen(deviceManager: DeviceManager, mac: String,
                       model: TortaRoViewModel = hiltViewModel()
) {
    // getUserDeviceItem can return null; then the device passed on is null, no ObservableDevice is
    // set and the title falls back to an empty string.
    val userDeviceItem = deviceManager.getUserDeviceItem(mac)
    // These setters sit in the composable body, so they run again on every recomposition, not only
    // on first display.
    model.setTestingMac(mac)
    model.setTestingDevice(userDeviceItem?.device)
    // setTestingObsDevice is called only when a user device exists; otherwise the model is not
    // told about an observable device at all.
    userDeviceItem?.userDevice?.let { userDevice ->
        model.setTestingObsDevice(
            ObservableDevice(
                userDevice.mac,
                userDevice.type,
                userDevice.vendor,
                userDevice.token
            )
        )
    }
    // The remembered object is read through property delegation, so a change to its value
    // recomposes this screen with the new case list.
    val caseItems by remember { model.firmwareCaseItems }

    // Suggested document name built from the current day in yyyy_MM_dd form; Locale.ENGLISH keeps
    // the pattern output independent of the device locale.
    val fileNameTemplate = "testCases--" + SimpleDateFormat(
        "yyyy_MM_dd", Locale.ENGLISH
    ).format(Date()) + ".txt"
    // ACTION_CREATE_DOCUMENT lets the user choose where the file goes; EXTRA_TITLE only pre-fills
    // the name, and the user may change it.
    val createIntent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        putExtra(Intent.EXTRA_TITLE, fileNameTemplate)
        type = "text/plain"
    }
    // The result code is not checked; the model is asked to write the log only when a document URI
    // actually came back, so a cancelled picker does nothing.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        it.data?.data?.let { uri ->
            model.getLogFile(uri)
        }
    }
    val context = LocalContext.current
    CommonScreen(
        title = userDeviceItem?.userDevice?.title ?: "",
        actions = {
            if (model.testingState.value == TestingState.COMPLETED) {
                // Sharing is offered only after a run has reached COMPLETED, when there is a log
                // to save.
                IconButton(onClick = { launcher.launch(createIntent) }) {
                    Icon(Icons.Filled.Share, contentDescription = null)
                }
            }
            if (model.testingState.value != TestingState.ACTIVE) {
                // Start is enabled only when isReady() is true; a null firmwareConfig compares as
                // not equal to true, so it also disables the button.
                IconButton(
                    onClick = { model.startTesting(mac) },
                    enabled = model.firmwareConfig.value?.isReady() == true
                ) {
                    Icon(Icons.Filled.PlayArrow, contentDescription = null)
                }
            } else {
                // While a run is ACTIVE the start button is replaced by this stop button, so both
                // are never shown together.
                IconButton(onClick = { model.stopTesting() }) {
                    Icon(Icons.Filled.Close, contentDescription = null)
                }
            }
        },
        content = {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // The fixed key keeps the configuration and progress cards as one stable header
                // item ahead of the indexed case items.
                item(key = "st") {
                    CardFirmware(model, mac)
                    if (model.testingState.value == TestingState.ACTIVE) {
                        Progress(Modifier.fillMaxWidth(), model)
                    }
                }
                // Appends the case cards after the header, using the context captured above
                // because LazyListScope builders are not composable.
                infoUpdFirmware(caseItems, model, context)
            }
        }
    )
}

/**
 * Shows an editable test setup (firmware version, two firmware files, planned start, interval,
 * count) while no run is active, and a read-only summary of the same config during a run.
 */
@Composable
private fun CardFirmware(model: TortaRoViewModel, mac: String) {
    val context = LocalContext.current
    // Options offered by the drop-downs; the chosen value is written into firmwareConfig
    // unchanged.
    val intervals = listOf(2, 4, 8, 12, 14, 16, 18, 20, 30, 40, 50, 60)
    val counts = listOf(0, 2, 4, 6, 8, 10, 12, 14, 18, 20, 666)
    val modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
    // Falls back to DeviceFirmware.empty() when no version is known, so the version fields still
    // have values to format.
    val firmware = model.deviceManager.getDeviceFirmwareVersion(mac) ?: DeviceFirmware.empty()
    // Which firmware slot the next picked document is stored into
    var targetFile by remember { mutableStateOf(TortaRoViewModel.FileName.FIRST_FILE) }
    // The picker accepts any binary document and places no further limit on its contents.
    val openIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        type = "application/octet-stream"
    }
    // One launcher serves both file fields; the slot is decided by targetFile, which each icon
    // sets just before launching.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        it.data?.data?.let { uri ->
            model.setUri(uri)
            // setUri runs first and pickedFile second, and targetFile is read when the result
            // arrives, so it names the slot of the last icon tapped.
            model.pickedFile(targetFile)
        }
    }
    // Collected as state so the file-name fields refresh as soon as the model publishes a picked
    // URI.
    val firstFileUri by model.firstFileUri.collectAsState()
    val secondFileUri by model.secondFileUri.collectAsState()
    // Both values are null when firmwareConfig is null, which the drop-downs below show as empty
    // text.
    val interval = model.firmwareConfig.value?.interval
    val count = model.firmwareConfig.value?.count

    Card(
        modifier = Modifier.padding(16.dp),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // Outside an active run the fields are editable; during one, the else branch shows plain
        // text built from the stored config.
        if (model.testingState.value != TestingState.ACTIVE) {
            Column(modifier = Modifier.fillMaxWidth()) {
                OutlinedTextField(
                    value = context.getString(
                        R.string.firmware_test_version,
                        firmware.major,
                        firmware.minor
                    ),
                    onValueChange = {},
                    modifier = modifier.padding(top = 16.dp),
                    readOnly = true,
                    label = { Text(text = context.getString(R.string.firmware_version)) },
                    placeholder = { Text(text = context.getString(R.string.firmware_version)) }
                )

                Spacer(modifier = Modifier.height(10.dp))
                OutlinedTextField(
                    value = firstFileUri?.let { FileUtils.getFileName(context, it) } ?: "",
                    onValueChange = {},
                    modifier = modifier.padding(top = 16.dp),
                    readOnly = true,
                    placeholder = { Text(text = context.getString(R.string.firmware_test_first_file)) },
                    trailingIcon = {
                        Icon(
                            painter = painterResource(R.drawable.ic_add),
                            contentDescription = null,
                            modifier = Modifier.clickable {
                                // The slot is set before launching so the shared result callback
                                // stores the document as the first file.
                                targetFile = TortaRoViewModel.FileName.FIRST_FILE
                                launcher.launch(openIntent)
                            }
                        )
                    }
                )

                Spacer(modifier = Modifier.height(10.dp))
                OutlinedTextField(
                    value = secondFileUri?.let { FileUtils.getFileName(context, it) } ?: "",
                    onValueChange = {},
                    modifier = modifier,
                    readOnly = true,
                    placeholder = { Text(text = context.getString(R.string.firmware_test_second_file)) },
                    trailingIcon = {
                        Icon(
                            painter = painterResource(R.drawable.ic_add),
                            contentDescription = null,
                            modifier = Modifier.clickable {
                                // Same as the first field, but the result is stored as the second
                                // file.
                                targetFile = TortaRoViewModel.FileName.SECOND_FILE
                                launcher.launch(openIntent)
                            }
                        )
                    }
                )

                Spacer(modifier = Modifier.height(10.dp))
                PlannedStart(modifier, model)

                Spacer(modifier = Modifier.height(10.dp))
                // An interval of 0 is shown as empty, as if nothing were chosen; the selection is
                // cast to Int, and copy on a null config leaves the config null.
                DropDownMenuWidget(
                    intervals,
                    if (interval == 0) "" else interval,
                    { model.firmwareConfig.value = model.firmwareConfig.value?.copy(interval = it as Int) },
                    modifier,
                    context.getString(R.string.firmware_test_interval),
                    OutlinedTextFieldDefaults.colors(unfocusedContainerColor = Color.Transparent)
                )

                Spacer(modifier = Modifier.height(10.dp))
                // Unlike interval, only a null count shows as empty; 0 is one of the options and
                // is displayed as 0.
                DropDownMenuWidget(
                    counts,
                    count ?: "",
                    { model.firmwareConfig.value = model.firmwareConfig.value?.copy(count = it as Int) },
                    modifier.padding(bottom = 16.dp),
                    context.getString(R.string.firmware_test_count),
                    OutlinedTextFieldDefaults.colors(unfocusedContainerColor = Color.Transparent)
                )
            }
        } else {
            // This summary needs firmwareConfig and both file URIs to be non-null; each !! throws
            // if one is missing while a run is active.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
            ) {
                Text(
                    text = context.getString(R.string.firmware_version) + ": " + context.getString(
                        R.string.firmware_test_version,
                        firmware.major,
                        firmware.minor
                    )
                )

                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = context.getString(R.string.firmware_test_first_file) + ": " +
                            FileUtils.getFileName(context, model.firmwareConfig.value!!.firstFileUri!!)
                )

                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = context.getString(R.string.firmware_test_second_file) + ": " +
                            FileUtils.getFileName(context, model.firmwareConfig.value!!.secondFileUri!!)
                )

                // plannedStart holds a delay in milliseconds set by PlannedStart, with 0 meaning
                // no planned start; the shown time adds it to the clock at composition, e.g.
                // 5,400,000 ms at 10:00 shows 11:30.
                if (model.firmwareConfig.value!!.plannedStart != 0L) {
                    val format: Format = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    val plannedStart = model.firmwareConfig.value!!.plannedStart
                    val timeStart = format.format(System.currentTimeMillis() + plannedStart)
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(text = context.getString(R.string.firmware_test_start_in) + " " + timeStart)
                }
                // An interval of 0 is left out of the summary, matching the empty display in the
                // editable form.
                if (model.firmwareConfig.value!!.interval != 0) {
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = context.getString(R.string.firmware_test_interval) + ": " +
                                model.firmwareConfig.value!!.interval
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = context.getString(R.string.firmware_test_count) + ": " +
                            model.firmwareConfig.value!!.count
                )
            }
        }
    }
}

/**
 * Lets the user pick a time of day and stores it in firmwareConfig as a delay in milliseconds from
 * the moment of picking, not as a clock time.
 */
@Composable
private fun PlannedStart(modifier: Modifier, model: TortaRoViewModel) {
    val context = LocalContext.current

    var text by remember { mutableStateOf("") }
    // The picker opens on the current hour and minute.
    val calendar = Calendar.getInstance()
    val hour = calendar[Calendar.HOUR_OF_DAY]
    val minute = calendar[Calendar.MINUTE]
    // Only hour and minute are replaced later, so the day, seconds and milliseconds stay as they
    // were when this composition ran.
    val selectedCalendar = Calendar.getInstance()

    val format = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    // The final true selects 24-hour mode; the dialog object is rebuilt on each recomposition and
    // shown only from the timer icon.
    val timePickerDialog = TimePickerDialog(
        context,
        { _, selectedHour, selectedMinute ->
            selectedCalendar[Calendar.HOUR_OF_DAY] = selectedHour
            selectedCalendar[Calendar.MINUTE] = selectedMinute
            val now = System.currentTimeMillis()
            // Delay until the chosen time, rolling over to the next day if it has already passed
            val plannedDelay = if (now < selectedCalendar.time.time) {
                // Example: picking 23:30 at 22:00 gives 5,400,000 ms (1.5 hours).
                selectedCalendar.time.time - now
            } else {
                // Example: picking 21:00 at 22:00 gives 86,400,000 − 3,600,000 = 82,800,000 ms,
                // which is 23 hours, landing on 21:00 the next day.
                24 * 60 * 60 * 1000 - (now - selectedCalendar.time.time)
            }
            // copy keeps every other config field; if firmwareConfig is null nothing is stored,
            // though the field below still shows the time.
            model.firmwareConfig.value = model.firmwareConfig.value?.copy(plannedStart = plannedDelay)
            // text is local to this composable, so it shows the last pick only while this
            // composable stays in the composition.
            text = format.format(Date(selectedCalendar.time.time))
        },
        hour,
        minute,
        true
    )
    // Read-only, so the only way to set a value is the timer icon that opens the dialog.
    OutlinedTextField(
        value = text,
        onValueChange = {},
        modifier = modifier,
        readOnly = true,
        placeholder = { Text(text = context.getString(R.string.firmware_test_planned_time)) },
        trailingIcon = {
            Icon(
                painter = painterResource(R.drawable.ic_timer),
                contentDescription = null,
                modifier = Modifier.clickable { timePickerDialog.show() }
            )
        }
    )
}

/**
 * During an active run, shows either a countdown to the planned start or the firmware status text
 * with a progress bar and the model's messages.
 */
@Composable
private fun Progress(modifier: Modifier, model: TortaRoViewModel) {
    val context = LocalContext.current
    // Each new firmware state from the model recomposes this card with the latest status, progress
    // and error.
    val firmwareState by model.firmwareFlow.collectAsState()
    val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    var text by remember { mutableStateOf("") }
    var progress by remember { mutableStateOf(0f) }
    // remember returns the model's own state object, so the decrements below write straight back
    // into the model's delay.
    var startDelay by remember { model.delayMutableState }
    // Keyed on startDelay, so each decrement restarts the effect and gives a one-second tick loop;
    // e.g. 2500 becomes 1500, then 500, then 0, where it stops.
    LaunchedEffect(startDelay) {
        // Counts the remaining start delay down once per second
        if (startDelay > 0) {
            delay(1000)
            startDelay = (startDelay - 1000).coerceAtLeast(0)
        }
    }
    // text and progress are set from the latest status during composition; statuses not listed
    // leave both with their previous values.
    when (firmwareState.status) {
        FirmwareStatus.UPLOADING -> {
            // The indicator below multiplies by 0.01, so this value is a percentage; 50 fills half
            // the bar.
            progress = firmwareState.progress
            text = context.getString(R.string.firmware_uploading) + " " + context.getString(
                R.string.progress_percent,
                progress.round(2).toInt()
            )
        }
        FirmwareStatus.RECONNECTING -> {
            progress = firmwareState.progress
            text = context.getString(R.string.firmware_reconnecting) + " " + context.getString(
                R.string.progress_percent,
                progress.round(2).toInt()
            )
        }
        FirmwareStatus.COMPLETED -> text = context.getString(R.string.firmware_completed)
        FirmwareStatus.FAILED -> {
            // A null error is reported the same way as a lost connection.
            text = when (firmwareState.error) {
                FirmwareError.FAILED_TO_CHECK -> context.getString(R.string.firmware_failed_to_check)
                FirmwareError.FAILED_TO_DOWNLOAD -> context.getString(R.string.firmware_failed_to_download)
                FirmwareError.FAILED_TO_UPLOAD -> context.getString(R.string.firmware_failed_to_upload)
                FirmwareError.LOST_CONNECTION, null -> context.getString(R.string.firmware_lost_connection)
            }
        }
        FirmwareStatus.CONNECTING -> text = context.getString(R.string.waiting_for_connection)
        else -> {}
    }
    Card(
        modifier = modifier.padding(16.dp),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
        ) {
            // While any start delay remains, the countdown replaces the status text, progress bar
            // and messages.
            if (startDelay != 0L) {
                val cal = Calendar.getInstance()
                cal.timeInMillis = TimeUnit.MILLISECONDS.convert(
                    startDelay,
                    TimeUnit.MILLISECONDS
                )

                // Splits milliseconds into clock fields; e.g. 3,725,000 ms is 3725 s, giving h =
                // 1, m = 2, s = 5 and the text 01:02:05.
                val h = (startDelay * 0.001 / 3600).toInt()
                val m = (startDelay * 0.001 / 60 % 60).toInt()
                val s = (startDelay * 0.001 % 60).toInt()
                cal[Calendar.HOUR_OF_DAY] = h
                cal[Calendar.MINUTE] = m
                cal[Calendar.SECOND] = s
                val time = cal.time
                Text(
                    text = stringResource(R.string.firmware_waiting_for_start) + " " + format.format(time),
                    modifier = Modifier.padding(8.dp)
                )
            } else {
                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
                // progress is scaled from 0–100 to the 0–1 range the indicator takes.
                LinearProgressIndicator(
                    progress = { progress * 0.01f },
                    modifier = modifier.padding(8.dp),
                    color = Color(context.getColor(R.color.colorDeviceReady))
                )
                // Messages from the model are listed in their stored order under the progress bar.
                if (model.messageList.value.isNotEmpty()) {
                    Column(modifier = Modifier.padding(horizontal = 8.dp)) {
                        for (message in model.messageList.value) {
                            Text(text = message)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Adds one list item per case; only items whose testResult is non-null get a card, and the others
 * render nothing.
 */
private fun LazyListScope.infoUpdFirmware(
    caseItems: List<TortaRoItem>,
    model: TortaRoViewModel,
    context: Context
) {
    // The formatters are created once per list build and shared by every item instead of per card.
    val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    val elapsedTimeFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
    // The index keeps keys unique even for equal items; including the item's text gives a changed
    // item a new key.
    itemsIndexed(caseItems, key = { index, testItem -> "$index:$testItem" }) { index, item ->
        if (item.testResult != null) {
            Card(
                modifier = Modifier.padding(16.dp, 4.dp, 16.dp, 4.dp),
                shape = RoundedCornerShape(10.dp),
                colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                TestItemInfo(index, model, item, context, timeFormat, elapsedTimeFormat)
            }
        }
    }
}

/**
 * Shows one numbered line per case; index + 1 numbers from 1, and items skipped for a null result
 * still use up their number.
 */
@Composable
private fun TestItemInfo(
    index: Int,
    model: TortaRoViewModel,
    item: TortaRoItem,
    context: Context,
    timeFormat: SimpleDateFormat,
    elapsedTimeFormat: SimpleDateFormat
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
    ) {
        Text(text = "${index + 1}. ${item.testResult}")
    }
}
