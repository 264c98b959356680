/*
 * DeviceCommand variant that encodes itself into a byte payload for a given DiscoveredDevice.
 */
package com.gardaria.transport.evo.commands;

import androidx.annotation.Keep;

import com.gardaria.transport.core.commands.DeviceCommand;
import com.gardaria.transport.core.discovery.DiscoveredDevice;

@Keep
public interface EvoCommand extends DeviceCommand {
    @Keep
    public byte[] toEvoPayload(DiscoveredDevice device);
}
