/*
 * Turns a flow of user device items into their devices by wrapping each collector, which drops
 * null items and items without a device.
 */
package com.gardaria.core.application.device

import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.UserDeviceItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceViewModelMapNotNullFlow(
    private val upstream: Flow<UserDeviceItem?>,
) : Flow<Device?> {
    override suspend fun collect(collector: FlowCollector<Device?>) {
        upstream.collect(DeviceViewModelMapNotNullCollector(collector))
    }
}
