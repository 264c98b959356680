/*
 * Shows the device's schedules on a list screen and turns the user's list actions into device
 * commands. sortedSchedules is derived from the shared device-state LiveData, so it recomputes
 * whenever that state changes. deleteSchedule and toggleSchedule never edit the list themselves:
 * each sends a single command through sendCommands on the IO dispatcher, and the list changes only
 * when a later device state reflects it.
 */
package com.ixleto.iot.application.device.schedule.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.commands.CmdScheduleRemove
import com.gardaria.core.api.commands.CmdScheduleSet
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.ScheduleItem
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.disabledCopy
import com.gardaria.core.data.model.enabledCopy
import com.gardaria.core.vm.GenericDevVMFactory
import com.gardaria.transport.core.commands.DeviceCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SchedulesViewModel(
    val deviceStateLive: LiveData<DeviceState?>,
    val userDeviceItem: LiveData<UserDeviceItem?>,
    val sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit
): ViewModel() {

    interface Factory: GenericDevVMFactory<SchedulesViewModel>

    // Schedules not marked as deleted, in their natural order
    val sortedSchedules: LiveData<List<ScheduleItem>> = deviceStateLive
        .map { deviceState ->
            (deviceState?.get("Schedules") as? List<ScheduleItem> ?: arrayListOf())
                .filter { item -> !item.deleted }.sorted()
        }

    fun deleteSchedule(id: Int) = viewModelScope.launch(Dispatchers.IO) {
        sendCommands(listOf(CmdScheduleRemove(id)), null, true)
    }

    fun toggleSchedule(item: ScheduleItem, enable: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        // The whole item is sent back, with only its enabled state switched by the copy helpers.
        val switched = if (enable) item.enabledCopy() else item.disabledCopy()
        sendCommands(listOf(CmdScheduleSet(switched)), null, true)
    }

}
