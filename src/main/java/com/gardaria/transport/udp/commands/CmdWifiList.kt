/*
 * Maps a core Wi-Fi list command to its UDP form with the same access points.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.CmdWifiList

@Keep
fun CmdWifiList.getAsUdpCommand(): CmdUdpWifiList {
    return CmdUdpWifiList(
        accessPoints = accessPoints
    )
}
