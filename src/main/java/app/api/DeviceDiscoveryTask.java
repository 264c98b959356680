/*
 * Defers a discovery event for one DiscoveredDevice as a Runnable. When run, it forwards the
 * device to DeviceManager as either a lost or a found notification.
 */
package app.api;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.transport.core.discovery.DiscoveredDevice;

public final class DeviceDiscoveryTask implements Runnable {
    // Selects which dispatch run() performs.
    public final int variant;
    public final DeviceManager deviceManager;
    public final DiscoveredDevice discoveredDevice;

    public DeviceDiscoveryTask(DeviceManager deviceManager, DiscoveredDevice discoveredDevice, int variant) {
        this.variant = variant;
        this.deviceManager = deviceManager;
        this.discoveredDevice = discoveredDevice;
    }

    @Override
    public final void run() {
        // Variant 0 dispatches a loss; any other value, such as 1, dispatches a find.
        switch (variant) {
            case 0:
                DeviceManager.dispatchDeviceLost(deviceManager, discoveredDevice);
                return;
            default:
                DeviceManager.dispatchDeviceFound(deviceManager, discoveredDevice);
                return;
        }
    }
}
