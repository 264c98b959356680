/*
 * Adapts four DeviceManager handlers to the single-argument Function1 shape. One class can
 * therefore serve as the user-device-list listener and as the found, lost and command-parser
 * callbacks for discovered devices. invoke casts its argument to the type the chosen handler takes
 * and returns that handler's result unchanged.
 */
package app.api;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.transport.core.discovery.DiscoveredDevice;

import java.util.List;

import functions.Function1;

public final class DeviceManagerCallback implements Function1 {
    // Selects which DeviceManager handler invoke() calls.
    public final int variant;
    public final DeviceManager manager;

    public DeviceManagerCallback(DeviceManager manager, int variant) {
        this.variant = variant;
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object obj) {
        int variant = this.variant;
        DeviceManager manager = this.manager;
        // Variant 0 expects a List, and 1, 2 and any other value expect a DiscoveredDevice; an
        // argument of the wrong type throws ClassCastException.
        switch (variant) {
            case 0:
                return DeviceManager.onUserDevicesChanged$lambda$13(manager, (List) obj);
            case 1:
                return DeviceManager.createDeviceFoundHandler$lambda$0(manager, (DiscoveredDevice) obj);
            case 2:
                return DeviceManager.createDeviceLostHandler$lambda$1(manager, (DiscoveredDevice) obj);
            default:
                return DeviceManager.resolveCommandParsers$lambda$12(manager, (DiscoveredDevice) obj);
        }
    }
}
