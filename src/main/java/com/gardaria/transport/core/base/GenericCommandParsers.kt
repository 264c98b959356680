/*
 * Wraps a function that builds command parsers for a discovered device, so holders can call the
 * wrapper as if it were that function.
 */
package com.gardaria.transport.core.base

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.DeviceCommandParser
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
data class GenericCommandParsers(
    private val f: (DiscoveredDevice) -> List<DeviceCommandParser>
) {
    operator fun invoke(discoveredDevice: DiscoveredDevice): List<DeviceCommandParser> {
        // Reruns the function on each call and returns its list unchanged.
        return f(discoveredDevice)
    }
}
