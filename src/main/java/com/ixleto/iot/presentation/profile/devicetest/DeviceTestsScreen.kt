/*
 * Drives a device self-test from the screen's toolbar: opening a JSON file parses it into
 * DeviceTestItem steps and hands them to the view model, the play button starts the run and sends
 * each instruction to the device, close stops it, and share exports the log as plain text. The
 * view model must first be bound to the device's user item and state through init, which the
 * launched effect does before any button can be used. The list below shows one row per step with
 * its current status.
 */
package com.ixleto.iot.presentation.profile.devicetest

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.FileOpen
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.asFlow
import app.device.InstructionSender
import com.ixleto.iot.R
import com.ixleto.iot.application.profile.devicetest.DeviceTestItem
import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.presentation.widgets.text.Text400
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

/**
 * Device self-test: a JSON list of test steps (action, timeout, condition) is opened from a file,
 * run against the device one by one, and the log can be shared.
 */
@Composable
fun DeviceTestsScreen(
    deviceViewModel: DeviceViewModel,
    model: DeviceTestViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Keyed on deviceViewModel, so init runs once when the screen enters composition and again
    // only if a different device view model is passed; both LiveData sources are turned into flows
    // for it.
    LaunchedEffect(deviceViewModel) {
        model.init(deviceViewModel.userDeviceItem.asFlow(), deviceViewModel.getDeviceStateLive().asFlow())
    }
    // The Uri is null when the picker is dismissed; it, or a stream that cannot be opened, makes
    // the text null and nothing else happens, and use closes the reader after reading.
    val openFile = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        val text = uri?.let { context.contentResolver.openInputStream(it)?.bufferedReader()?.use { r -> r.readText() } }
        if (text != null) {
            // Any decoding error gives null, so a malformed file is ignored and the steps already
            // set up stay in place; ignoreUnknownKeys lets a file carry fields DeviceTestItem
            // lacks.
            val items = try {
                Json { ignoreUnknownKeys = true }.decodeFromString<List<DeviceTestItem>>(text)
            } catch (e: Exception) {
                null
            }
            // An empty JSON array still parses and is passed on as an empty test.
            if (items != null) model.setupTest(items)
        }
    }
    // The start button's callback wraps each send in runBlocking, so the thread that calls it
    // waits until that instruction has been sent before the callback returns.
    CommonScreen(
        title = stringResource(R.string.debug_device_testing),
        actions = {
            IconButton(onClick = { openFile.launch(arrayOf("application/json", "text/plain")) }) {
                // The toolbar icons have no content description.
                Icon(Icons.Filled.FileOpen, null)
            }
            IconButton(onClick = {
                model.startTest { instruction -> runBlocking { InstructionSender(deviceViewModel, instruction).send() } }
            }) { Icon(Icons.Filled.PlayArrow, null) }
            IconButton(onClick = { model.stopTest() }) { Icon(Icons.Filled.Close, null) }
            IconButton(onClick = {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, model.generateTestLogString())
                context.startActivity(Intent.createChooser(send, null))
            }) { Icon(Icons.Filled.Share, null) }
        },
    ) {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // Each row shows its 1-based position, the status and, when present, the failed
            // values, so index 2 with failed values v reads "3. <status> v".
            itemsIndexed(model.testItems.value) { index, item ->
                Text400(
                    "${index + 1}. ${item.status}" + (item.failedValues?.let { " $it" } ?: ""),
                    modifier = Modifier.padding(16.dp),
                )
                // A divider follows every row, the last one included.
                HorizontalDivider(modifier = Modifier.padding(horizontal = 8.dp))
            }
        }
    }
}
