/*
 * Device command that can turn itself into a raw BLE byte payload.
 */
package com.gardaria.transport.ble.commands;

import androidx.annotation.Keep;

import com.gardaria.transport.core.commands.DeviceCommand;
import com.gardaria.transport.core.discovery.DiscoveredDevice;

@Keep
public interface BleCommand extends DeviceCommand {
    /**
     * The bytes are built for the given device.
     */
    @Keep byte[] toBlePayload(DiscoveredDevice device);
}
