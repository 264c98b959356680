package com.gardaria.transport.core.connection

import androidx.annotation.Keep

import com.gardaria.transport.core.base.DeviceTransport
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceToken

import java.util.concurrent.FutureTask

/**
 * general device connection
 */
@Keep
interface DeviceConnection {

    @Keep
    fun init()

    val transport: DeviceTransport

    // Device

    val device: DiscoveredDevice

    val deviceFirmware: DeviceFirmware?

    val deviceToken: DeviceToken

    // Does nothing by default; a connection that tracks device changes should override it.
    @Keep
    fun updateDevice(device: DiscoveredDevice?) {
    }

    @Keep
    fun removeFromTransport() {
        // Removes only this connection from its transport.
        transport.removeConnection(this)
    }

    // ------------------------ CONNECTION STATE

    /**
     * Returns the current connection state of device
     */
    val connectionState: DeviceConnectionState

    // ------------------------ API

    /**
     * Sends commands to the device
     * @param commands list of commands to send device
     */
    @Keep
    fun sendFuture(commands: List<DeviceCommand>): FutureTask<out Void?>

    // ------------------------ CALLBACK

    // Listener for real time status of device

    @Keep
    fun addConnectionCallback(connectionCallback: DeviceConnectionCallback)

    @Keep
    fun removeConnectionCallback(connectionCallback: DeviceConnectionCallback)

    @Keep
    fun removeAllConnectionCallbacks()

    // ------------------------ CLOSE

    /* By default closes the connection */
    @Keep
    fun closeIfNoClients() {
        // By default this ignores whether any clients remain; a connection shared between clients
        // must override it to stay open.
        close()
    }

    @Keep
    fun close()
}
