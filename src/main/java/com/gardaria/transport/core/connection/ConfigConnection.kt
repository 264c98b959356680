/*
 * Extends the device connection with configuration-mode operations for pairing, Wi-Fi setup and
 * Wi-Fi status callbacks. Only pairing and pairInput have default implementations.
 */
package com.gardaria.transport.core.connection

import androidx.annotation.Keep

import com.gardaria.transport.core.models.AccessPoint

@Keep
interface ConfigConnection : DeviceConnection {
    /**
     * The default does nothing, so implementations without token pairing need not override it.
     */
    @Keep
    fun pair(token: String?) {}

    /**
     * Pairs without a token by passing null.
     */
    @Keep
    fun pair() {
        pair(null)
    }

    @Keep
    fun sendConfig(point: AccessPoint, ssid: String, password: String? = null)

    @Keep
    fun requestWifiList(onDone: () -> Unit)

    @Keep
    fun requestNetworkInfo(onDone: () -> Unit)

    @Keep
    fun resetConfig()

    @Keep
    fun exitConfigMode()

    @Keep
    fun checkCanConfigWifi(): Boolean

    @Keep
    fun addWifiStatusCallback(callback: WifiStatusCallback)

    @Keep
    fun removeWifiStatusCallback(callback: WifiStatusCallback)

    @Keep
    fun removeWifiStatusCallbacks()

    val mode: DeviceConnectionMode

    @get:Keep
    val pairInput: Boolean get() = false
}
