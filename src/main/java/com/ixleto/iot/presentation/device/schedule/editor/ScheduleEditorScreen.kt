/*
 * Binds a schedule editor to ScheduleEditorViewModel. Once the device item is known, the view
 * model is initialised with the device, its live state as a flow, a command sender and the
 * selected device user. From then on every field reads the view model's scheduleItem and writes
 * changes back through its update methods. Nothing is drawn until the device is known, and Save
 * goes back only from its success callback.
 */
package com.ixleto.iot.presentation.device.schedule.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import androidx.navigation.NavHostController
import com.ixleto.iot.R
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.ScheduleItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Creates (scheduleId null) or edits one device schedule: name, start time and week days, with the
 * program defaults the view model picks. Save sends the schedule and goes back.
 */
@Composable
fun ScheduleEditorScreen(
    scheduleId: Int?,
    navController: NavHostController,
    deviceViewModel: DeviceViewModel,
    viewModel: ScheduleEditorViewModel,
    userViewModel: UserViewModel,
) {
    // Tied to this composition, so command sends and back navigation launched on it are cancelled
    // if the screen leaves composition.
    val scope = rememberCoroutineScope()
    val item by deviceViewModel.userDeviceItem.observeAsState()
    // Both returns skip everything after them, including the LaunchedEffect, until the LiveData
    // holds an item with a device.
    val userDeviceItem = item ?: return
    val device = userDeviceItem.device ?: return
    val selectedDeviceUser by userViewModel.selectedDeviceUser.collectAsState()
    // Keyed on the device item, so init runs again whenever a new item is emitted. The selected
    // device user is taken as it is at that moment, and a change of user alone does not rerun
    // init.
    LaunchedEffect(userDeviceItem) {
        viewModel.init(
            scheduleId,
            userDeviceItem.userDevice,
            device,
            deviceViewModel.getDeviceStateLive().asFlow(),
            // Sending must leave the main thread.
            { commands, onSuccess, _ -> scope.launch(Dispatchers.IO) { deviceViewModel.sendCommands(commands, onSuccess) } },
            selectedDeviceUser?.deviceUserId,
            selectedDeviceUser?.userUuid,
        )
    }
    val schedule by viewModel.scheduleItem.collectAsState()
    // onAuthRequired is ignored; only a successful save navigates back.
    CommonScreen(
        title = stringResource(R.string.schedule),
        onBackClick = { navController.popBackStack() },
        actions = {
            IconButton(onClick = {
                viewModel.saveSchedule(
                    onAuthRequired = {},
                    onSuccess = { scope.launch { navController.popBackStack() } },
                )
            }) { Icon(painterResource(R.drawable.ic_save), stringResource(R.string.save), tint = MaterialTheme.colorScheme.onBackground) }
        },
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            OutlinedTextField(
                value = schedule.name,
                onValueChange = viewModel::updateName,
                label = { Text(stringResource(R.string.schedule_name)) },
                modifier = Modifier.fillMaxWidth(),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Text that isn't a byte in 0..23 is dropped and the field keeps its old value.
                // Typing 24 or clearing the field does nothing, while 7 calls pickTime(7, current
                // minutes).
                OutlinedTextField(
                    value = schedule.hours.toString(),
                    onValueChange = { v -> v.toByteOrNull()?.takeIf { it in 0..23 }?.let { viewModel.pickTime(it, schedule.minutes) } },
                    label = { Text(stringResource(R.string.time)) },
                    modifier = Modifier.weight(1f),
                )
                // Minutes follow the same rule with the range 0..59 and keep the current hours.
                OutlinedTextField(
                    value = schedule.minutes.toString(),
                    onValueChange = { v -> v.toByteOrNull()?.takeIf { it in 0..59 }?.let { viewModel.pickTime(schedule.hours, it) } },
                    modifier = Modifier.weight(1f),
                )
            }
            // Bits 0-6 are Monday through Sunday
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // The chips are labelled 1 to 7 for bits 0 to 6.
                for (day in 0..6) {
                    // Selection reads as (days and bit) != 0, because infix and binds tighter than
                    // !=. A tap xors only this bit, so tapping chip 3 flips bit 2 and leaves the
                    // other days as they are; toByte keeps the low eight bits.
                    val bit = ScheduleItem.mondayBit shl day
                    FilterChip(
                        selected = schedule.days.toInt() and bit != 0,
                        onClick = { viewModel.updateDays((schedule.days.toInt() xor bit).toByte()) },
                        label = { Text((day + 1).toString()) },
                    )
                }
            }
        }
    }
}
