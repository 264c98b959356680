/*
 * Receives lifecycle and data events from a DeviceConnection, and each call passes the connection
 * it came from. Every method has an empty default body, so an implementer overrides only the
 * events it needs.
 */
package com.gardaria.transport.core.connection

import androidx.annotation.Keep
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.models.DeviceFirmware

@Keep
interface DeviceConnectionCallback {
    @Keep
    fun onDeviceConnected(deviceConnection: DeviceConnection) {}

    @Keep
    fun onConnectionClosed(
        deviceConnection: DeviceConnection,
        error: DeviceConnectionError
    ) {}

    @Keep
    fun onFirmwareReceived(
        deviceConnection: DeviceConnection,
        deviceFirmware: DeviceFirmware
    ) {}
    @Keep
    fun onCommandReceived(
        deviceConnection: DeviceConnection,
        command: DeviceCommand
    ) {}

    @Keep
    fun onAuthRequired(deviceConnection: DeviceConnection) {}
}
