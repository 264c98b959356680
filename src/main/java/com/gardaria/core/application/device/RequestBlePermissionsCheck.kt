/*
 * Requests BLE permissions from the UI when the loaded device has BLE connectivity and
 * TransportPermissions reports BLE as not allowed.
 */
package com.gardaria.core.application.device

import android.app.Application

import com.gardaria.core.domain.device.entities.hasConnectivityBle
import com.gardaria.transport.core.utils.TransportPermissions

internal suspend fun DeviceViewModel.RequestBlePermissionsCheck() {
    // With no device loaded, nothing is emitted and initPermissionsChecked stays unchanged.
    userDeviceItem.value?.device?.let { device ->
        if (device.hasConnectivityBle && !TransportPermissions.isBleAllowed(
                application
            )
        ) {
            // The flag is set before the request event is emitted.
            initPermissionsChecked = true
            _eventsFlow.emit(DeviceViewModel.Event.RequestBlePermissions)
        }
    }
}
