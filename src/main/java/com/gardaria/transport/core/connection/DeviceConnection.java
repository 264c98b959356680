package com.gardaria.transport.core.connection;

import androidx.annotation.Keep;

import com.gardaria.transport.core.base.DeviceTransport;
import com.gardaria.transport.core.commands.DeviceCommand;
import com.gardaria.transport.core.discovery.DiscoveredDevice;
import com.gardaria.transport.core.models.DeviceFirmware;
import com.gardaria.transport.core.models.DeviceToken;

import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * general device connection
 */
@SuppressWarnings({"unused", "TypeParameterHidesVisibleType", "UnusedReturnValue"})
@Keep
public interface DeviceConnection {

    @Keep
    void init();

    DeviceTransport getTransport();

    // Device

    DiscoveredDevice getDevice();

    DeviceFirmware getDeviceFirmware();

    DeviceToken getDeviceToken();

    // Does nothing by default; a connection that tracks device changes should override it.
    @Keep
    default void updateDevice(DiscoveredDevice updateDevice) {

    }

    @Keep
    default void removeFromTransport() {
        // Needs getTransport() to be non-null, and removes only this connection from it.
        getTransport().removeConnection(this);
    }

    // ------------------------ CONNECTION STATE

    /**
     * Returns the current connection state of device
     */
    DeviceConnectionState getConnectionState();

    // ------------------------ API

    /**
     * Sends commands to the device
     * @param commands list of commands to send device
     */
    @Keep
    FutureTask<Void> sendFuture(List<? extends DeviceCommand> commands);

    // ------------------------ CALLBACK

    // Listener for real time status of device

    @Keep
    void addConnectionCallback(DeviceConnectionCallback cb);

    @Keep
    void removeConnectionCallback(DeviceConnectionCallback cb);

    @Keep
    void removeAllConnectionCallbacks();

    // ------------------------ CLOSE

    /* By default closes the connection */
    @Keep
    default void closeIfNoClients() {
        // By default this ignores whether any clients remain; a connection shared between clients
        // must override it to stay open.
        close();
    }

    @Keep
    void close();
}
