/*
 * Carries an SSID as raw UTF-8 bytes on the Wifi SSID characteristic. The parser decodes through
 * fromBlePayload, and toBlePayload encodes the string unchanged.
 */
package com.gardaria.transport.ble.commands

import androidx.annotation.Keep
import com.gardaria.transport.ble.connection.Wifi
import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
data class CmdWifiSsid(
    val ssid: String
) : BleCommand {

    @get:Keep
    override val payload: String
        get() = ssid

    companion object {
        private val uuid = Wifi.CHARACTERISTIC_SSID

        @get:Keep
        val parser: BleCommandParser<CmdWifiSsid>
            get() = BleCommandParser(
                CmdWifiSsid::class.java,
                uuid,
                Wifi.WIFI_SERVICE
            ) { b, _ ->
                try {
                    fromBlePayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }


        @Keep
        private fun fromBlePayload(bytes: ByteArray): CmdWifiSsid =
            CmdWifiSsid(String(bytes, Charsets.UTF_8).trim())
    }

    @Keep
    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        // Kotlin's toByteArray defaults to UTF-8, matching the decoder.
        return ssid.toByteArray()
    }
}
