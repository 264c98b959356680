/*
 * Wraps a handler for a connection and its Wi-Fi status in a data class, so two wrappers are equal
 * when they hold an equal function object.
 */
package com.gardaria.transport.core.connection

import androidx.annotation.Keep

import com.gardaria.transport.core.models.WifiStatus

@Keep
data class WifiStatusCallback(private val f: (DeviceConnection, WifiStatus) -> Unit) {
    @Keep
    operator fun invoke(connection: DeviceConnection, wifiStatus: WifiStatus) {
        f.invoke(connection, wifiStatus)
    }
}
