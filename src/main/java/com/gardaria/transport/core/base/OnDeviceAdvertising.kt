/*
 * Wraps a callback that takes a discovered device and a device command, so holders call it through
 * invoke.
 */
package com.gardaria.transport.core.base

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
data class OnDeviceAdvertising(
    private val f: (DiscoveredDevice, DeviceCommand) -> Unit
) {
    operator fun invoke(discoveredDevice: DiscoveredDevice, data: DeviceCommand) {
        // Runs on the caller's thread, and any exception from the callback reaches the caller.
        f(discoveredDevice, data)
    }
}
