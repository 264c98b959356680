/*
 * Value key pairing a transport class with a device MAC string, compared by data-class equality.
 */
package com.gardaria.transport.proxy

import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceTransport

@Keep
internal data class DiscoveredDeviceKey(
    val transport: Class<out DeviceTransport>,
    val deviceMac: String,
)
