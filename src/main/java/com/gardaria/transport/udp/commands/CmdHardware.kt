/*
 * Converts a core hardware command to its UDP form, carrying over its deviceHardware.
 */
package com.gardaria.transport.udp.commands

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.CmdHardware

@get:Keep
val CmdHardware.asUdpCommand: CmdUdpHardware
  get() = CmdUdpHardware(deviceHardware)
