/*
 * Packages a DeviceManager, a DeviceConnection and a MacAddress into a Runnable. When run, it
 * reports either a closed connection or a newly connected device to the
 * DeviceManager$connectionCallback$1 handlers. The two constructors differ only in argument order,
 * and that order alone fixes the variant, so callers choose the event by the constructor they use.
 */
package app.api;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.DeviceManager$connectionCallback$1;
import com.gardaria.transport.core.connection.DeviceConnection;
import com.gardaria.transport.core.models.MacAddress;

public final class DeviceConnectionTask implements Runnable {
    // 0 handles a closed connection, 1 a connected device.
    public final int variant;
    public final DeviceManager deviceManager;
    public final DeviceConnection deviceConnection;
    public final MacAddress macAddress;

    /**
     * The argument order (manager, connection, address) selects variant 0, the closed-connection
     * handler.
     */
    public DeviceConnectionTask(DeviceManager deviceManager, DeviceConnection deviceConnection, MacAddress macAddress) {
        variant = 0;
        this.deviceManager = deviceManager;
        this.deviceConnection = deviceConnection;
        this.macAddress = macAddress;
    }

    @Override
    public final void run() {
        // Only variant 0 and variant 1 can be produced, because both constructors hard-code the
        // value.
        switch (variant) {
            case 0:
                DeviceConnection deviceConnection = this.deviceConnection;
                MacAddress macAddress = this.macAddress;
                DeviceManager$connectionCallback$1.handleConnectionClosed(deviceManager, deviceConnection, macAddress);
                return;
            default:
                DeviceManager$connectionCallback$1.handleDeviceConnected(deviceManager, this.deviceConnection, this.macAddress);
                return;
        }
    }

    /**
     * The argument order (address, manager, connection) selects variant 1, the device-connected
     * handler.
     */
    public DeviceConnectionTask(MacAddress macAddress, DeviceManager deviceManager, DeviceConnection deviceConnection) {
        variant = 1;
        this.macAddress = macAddress;
        this.deviceManager = deviceManager;
        this.deviceConnection = deviceConnection;
    }
}
