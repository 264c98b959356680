/*
 * Maps a core Wi-Fi configuration command to its UDP form, passing status, BSSID, SSID, password
 * and domain through unchanged.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.CmdWifiConfiguration

@Keep
fun CmdWifiConfiguration.getAsUdpCommand(): CmdUdpWifiConfiguration {
    return CmdUdpWifiConfiguration(
        wifiStatus,
        bssid,
        ssid,
        pwd,
        domain
    )
}
