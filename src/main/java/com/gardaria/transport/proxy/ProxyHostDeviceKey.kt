/*
 * Value key for a proxied device: a transport class plus the host and proxied device MAC strings.
 */
package com.gardaria.transport.proxy

import androidx.annotation.Keep
import com.gardaria.transport.core.base.DeviceTransport

@Keep
internal data class ProxyHostDeviceKey(
    val transport: Class<out DeviceTransport>,
    val hostDeviceMac: String,
    val proxyDeviceMac: String,
)
