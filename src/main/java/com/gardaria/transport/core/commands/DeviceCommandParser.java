package com.gardaria.transport.core.commands;

import androidx.annotation.Keep;

import com.gardaria.transport.core.discovery.DiscoveredDevice;

@Keep
public interface DeviceCommandParser {

    @Keep
    DeviceCommand decode(Object data, DiscoveredDevice device);

    @Keep
    Object encode(DeviceCommand command, DiscoveredDevice device);

    /**
     * The command class this parser handles, used to match the parser to its commands.
     */
    public Class<? extends DeviceCommand> getCommandType();
}
