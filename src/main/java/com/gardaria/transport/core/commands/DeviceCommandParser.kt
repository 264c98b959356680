/*
 * Converts commands of commandType to and from an untyped form for each discovered device; both
 * directions may return null.
 */
package com.gardaria.transport.core.commands

import androidx.annotation.Keep

import com.gardaria.transport.core.discovery.DiscoveredDevice

@Keep
interface DeviceCommandParser {

    @Keep
    fun decode(input: Any, device: DiscoveredDevice): DeviceCommand?

    @Keep
    fun encode(command: DeviceCommand, device: DiscoveredDevice): Any?

    val commandType: Class<out DeviceCommand>
}
