/*
 * Lets the tester tick which of the account's devices a recorded UI test will use, then starts
 * recording. The ticked set lives only in a remembered state list seeded from the recorder, so
 * nothing reaches the recorder until Start is pressed. Start then passes a copy of that list, the
 * region and the default locale to startRecording and leaves the screen.
 */
package com.ixleto.iot.presentation.debug.uitest

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.ext.LocalUiTestActionRecorder
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.ui.MainViewModel
import java.util.Locale

/**
 * UI-test recorder settings: choose the devices the recorded test uses, then start recording.
 * While recording, triple volume-up takes a screenshot and triple volume-down finishes and saves
 * the test (MainActivity).
 */
@Composable
fun UiTestSettingsScreen(
    deviceManager: DeviceManager,
    mainViewModel: MainViewModel,
    activity: MainActivity,
) {
    val recorder = LocalUiTestActionRecorder.current
    val navController = LocalAppNavController.current
    val region by mainViewModel.region.collectAsState()
    // Read once on first composition, with no key, so devices added while the screen is open don't
    // appear; the order is that of the map's values.
    val devices = remember { deviceManager.getUserDeviceItems().values.toList() }
    // Seeded once from the recorder's current list; ticking and unticking change only this local
    // list, and rows are matched against it by equals.
    val selected = remember { mutableStateListOf<UserDeviceItem>().apply { addAll(recorder.devicesList) } }
    CommonScreen(title = stringResource(R.string.debug_ui_test_settings), activity = activity) {
        Column(modifier = Modifier.padding(16.dp)) {
            LazyColumn(modifier = Modifier.weight(1f)) {
                // Each row is keyed by MAC, so two devices with the same MAC would make LazyColumn
                // throw on the duplicate key.
                items(devices, key = { it.userDevice.mac }) { item ->
                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                        Checkbox(
                            checked = item in selected,
                            onCheckedChange = { if (it) selected.add(item) else selected.remove(item) },
                        )
                        // Uses the user's title, then the device name, then the MAC.
                        Text400(item.userDevice.title ?: item.device.name ?: item.userDevice.mac)
                    }
                }
            }
            // startRecording runs before popBackStack and gets the region value collected at the
            // time of the click.
            Button(
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    recorder.startRecording(selected.toList(), region, Locale.getDefault())
                    navController.popBackStack()
                },
            ) { Text400(stringResource(R.string.start)) }
        }
    }
}
