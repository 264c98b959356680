package com.gardaria.core.application.device

import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.UserDeviceItem
import kotlinx.coroutines.flow.FlowCollector

// Passes on the device of each item; items that are null or have no device are skipped.
class DeviceViewModelMapNotNullCollector(
    private val downstream: FlowCollector<Device?>,
) : FlowCollector<UserDeviceItem?> {

    /**
     * Null items and items without a device emit nothing, so downstream never receives null.
     */
    override suspend fun emit(value: UserDeviceItem?) {
        value?.device?.let { downstream.emit(it) }
    }
}
