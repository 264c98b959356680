/*
 * A device command that can turn itself into the raw UDP payload bytes for the given device.
 */
package com.gardaria.transport.udp.commands;

import androidx.annotation.Keep;

import com.gardaria.transport.core.commands.DeviceCommand;
import com.gardaria.transport.core.discovery.DiscoveredDevice;

@Keep
public interface UdpCommand extends DeviceCommand {

    @Keep
    byte[] toUdpPayload(DiscoveredDevice device);
}
