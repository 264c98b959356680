/*
 * Callback that is handed a list of DeviceCommand instances, which may be of any DeviceCommand
 * subtype.
 */
package com.gardaria.transport.demo;

import androidx.annotation.Keep;

import com.gardaria.transport.core.commands.DeviceCommand;

import java.util.List;

@Keep
public interface DemoObservableDeviceCallback {
    @Keep
    void onReceivedCommands(List<? extends DeviceCommand> commands);
}
