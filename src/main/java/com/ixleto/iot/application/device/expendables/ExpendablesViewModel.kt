/*
 * Turns a device's state and its user device record into a list of expendable items for display,
 * and sends reset commands for single expendables. Both LiveData inputs become flows, are
 * combined, and are mapped through expendableItems. Equal consecutive lists are dropped, and the
 * result is shared as a StateFlow while it has subscribers. That StateFlow starts as an empty
 * list. Instances are built only through the assisted Factory, which supplies the two LiveData
 * sources and the send function.
 */
package com.ixleto.iot.application.device.expendables

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.commands.CmdExpendables
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.ExpendableItem
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.progress
import com.gardaria.core.domain.device.params.expendables.ExpendableInfo
import com.gardaria.core.domain.device.params.expendables.ExpendableType
import com.gardaria.core.vm.GenericDevVMFactory
import com.gardaria.transport.core.commands.DeviceCommand
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * sendCommands receives the command list, an optional callback and a flag, and this class passes
 * them on without using them further.
 */
class ExpendablesViewModel @AssistedInject constructor(
    @Assisted("deviceStateFlow") val deviceStateLive: LiveData<DeviceState?>,
    @Assisted("devUserDeviceItem") val userDeviceItem: LiveData<UserDeviceItem?>,
    @Assisted("sendCommandFlow") val sendCommands: suspend (List<DeviceCommand>, (() -> Unit)?, Boolean) -> Unit
) : ViewModel() {

    // Expendables parsed from the latest device state and user device
    val expendables: StateFlow<List<ExpendableItem>> = combine(
        deviceStateLive.asFlow(),
        userDeviceItem.asFlow()
    ) { devStateLive, userDevice ->
        if (devStateLive == null || userDevice == null) return@combine emptyList()

        // Repeated equal lists are dropped by distinctUntilChanged.
        expendableItems(devStateLive, userDevice)
    }.distinctUntilChanged().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = emptyList()
    )

    /**
     * Returns the launched Job, so a caller can wait for the send to finish or cancel it.
     */
    fun handleReset(expendable: ExpendableInfo): Job = viewModelScope.launch(Dispatchers.IO) {
        // Resets only the one expendable named in info, sent as a one-command list.
        sendCommands(listOf(CmdExpendables.resetValue(expendable.name)), null, true)
    }

    @AssistedFactory
    interface Factory : GenericDevVMFactory<ExpendablesViewModel>
}

/**
 * Builds one item for each expendable configured in the device params, in the same order, and
 * reads its current value by name from the state's "Expendables" map.
 */
internal fun expendableItems(state: DeviceState?, item: UserDeviceItem?): List<ExpendableItem> {
    val device = item?.device ?: return emptyList()
    // ifEmpty turns an empty list into null, so it takes the same early empty return as a missing
    // list.
    val expendables = device.params?.expendables?.ifEmpty { null } ?: return emptyList()

    // If state is null or the entry is not a Map, values is null and every item still appears,
    // with a null value.
    val values = state?.get("Expendables") as? Map<*, *>
    return expendables.map { info ->
        val value = (values?.get(info.name) as Int?)?.let { raw ->
            when (info.type) {
                // Untyped readings pass through unchanged; a Count whose progress is 0.456 becomes
                // 45, because toInt truncates.
                null -> raw
                // Converted to a percentage of the expendable's progress
                ExpendableType.Count -> (info.progress(raw) * 100).toInt()
                ExpendableType.Percent -> raw
            }
        }
        // The title, suffix and icon path are resolved from the info against the same device.
        ExpendableItem(
            info, value, info.getLocalizedTitle(device), info.getLocalizedSuffix(device), info.getIconPath(device)
        )
    }
}
