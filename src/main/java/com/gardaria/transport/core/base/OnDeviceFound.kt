/*
 * Wraps a callback given a discovered device, so holders call it through invoke.
 */
package com.gardaria.transport.core.base

import androidx.annotation.Keep
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
data class OnDeviceFound(
    private val f: (DiscoveredDevice) -> Unit
) {
    operator fun invoke(discoveredDevice: DiscoveredDevice) {
        // Exceptions from the callback propagate to the caller.
        f(discoveredDevice)
    }
}
