/*
 * Carries a MAC address on the Wifi BSSID characteristic. The parser builds it from raw bytes with
 * MacAddress.fromBytes, and toBlePayload writes the address's byte form back, so payload and bssid
 * are the same value.
 */
package com.gardaria.transport.ble.commands

import androidx.annotation.Keep
import com.gardaria.transport.ble.connection.Wifi
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.MacAddress

@Keep
data class CmdWifiBssid(
    val bssid: MacAddress
) : BleCommand {

    @get:Keep
    override val payload: MacAddress
        get() = bssid

    companion object {
        private val uuid = Wifi.CHARACTERISTIC_BSSID

        @get:Keep
        val parser: BleCommandParser<CmdWifiBssid>
            get() = BleCommandParser(
                CmdWifiBssid::class.java,
                uuid,
                Wifi.WIFI_SERVICE
            ) { b, _ ->
                try {
                    // Whatever MacAddress.fromBytes throws on bad input is printed, and the parser
                    // returns null instead.
                    fromBlePayload(b)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }


        @Keep
        private fun fromBlePayload(bytes: ByteArray): CmdWifiBssid =
            CmdWifiBssid(MacAddress.fromBytes(bytes))
    }

    @Keep
    override fun toBlePayload(device: DiscoveredDevice): ByteArray {
        return bssid.asByteArray
    }
}
