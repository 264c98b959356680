/*
 * Declares what each transport must offer, and EvoTransport shows how the parts fit. A transport
 * is set up once with a context and a configuration. It holds the enabled flag, vendors, command
 * parsers and device listeners. Start and stop govern discovery. Connections are created for
 * discovered devices and later closed or removed.
 */
package com.gardaria.transport.core.base;

import android.content.Context;

import androidx.annotation.Keep;

import com.gardaria.transport.core.commands.DeviceCommandParser;
import com.gardaria.transport.core.connection.DeviceConnection;
import com.gardaria.transport.core.discovery.DiscoveredDevice;
import com.gardaria.transport.core.models.DeviceToken;
import com.gardaria.transport.core.models.ObservableDevice;
import com.gardaria.transport.core.models.TransportConfiguration;

import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * One way to reach devices (BLE, UDP, MQTT, Evo, proxy, demo); TransportManager drives them all.
 */
@Keep
public interface DeviceTransport {
    @Keep
    void init(Context context, TransportConfiguration configuration);

    boolean isPersistent();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    /**
     * EvoTransport returns its configured stability here for every device, whatever the device is.
     */
    @Keep
    double getPriorityByDevice(DiscoveredDevice discoveredDevice);

    Set<DeviceCommandParser> getDefaultCommandParsers();

    @Keep
    void addDefaultCommandParsers(List<DeviceCommandParser> parsers);

    /**
     * In EvoTransport the default parsers come first, followed by the generic parsers built for
     * this device.
     */
    @Keep
    List<DeviceCommandParser> commandParsers(DiscoveredDevice discoveredDevice);

    GenericCommandParsers getGenericCommandParsers();

    void setGenericCommandParsers(GenericCommandParsers genericCommandParsers);

    @Keep
    void addOnDeviceFound(OnDeviceFound onDeviceFound);

    @Keep
    void removeOnDeviceFound(OnDeviceFound onDeviceFound);

    @Keep
    void addOnDeviceLost(OnDeviceLost onDeviceLost);

    @Keep
    void removeOnDeviceLost(OnDeviceLost onDeviceLost);

    /* Transports without advertising data ignore these listeners */
    @Keep
    default void addOnDeviceAdvertising(OnDeviceAdvertising onDeviceAdvertising) {
    }

    @Keep
    default void removeOnDeviceAdvertising(OnDeviceAdvertising onDeviceAdvertising) {
    }

    /* Only transports that identify the app to devices keep the app id */
    @Keep
    default void setAppId(UUID appId) {
    }

    @Keep
    void setVendors(List<DeviceVendor> vendors);

    @Keep
    List<DeviceVendor> getVendors();

    @Keep
    List<DiscoveredDevice> getDiscoveredDevices();

    @Keep
    void start();

    @Keep
    void stop();

    /**
     * EvoTransport throws IllegalStateException for a device of another type and returns the
     * existing live connection for the same MAC instead of building a new one.
     */
    @Keep
    DeviceConnection createConnection(DiscoveredDevice discoveredDevice, DeviceToken deviceToken);

    @Keep
    DeviceConnection getConnection(DiscoveredDevice discoveredDevice);

    @Keep
    List<DeviceConnection> getConnections();

    @Keep
    void setObservableDevices(List<ObservableDevice> observableDevices);

    @Keep
    void closeConnections();

    /**
     * EvoTransport only forgets the connection here without closing it;
     * DeviceConnection.removeFromTransport calls this for its own connection.
     */
    @Keep
    void removeConnection(DeviceConnection connection);
}
