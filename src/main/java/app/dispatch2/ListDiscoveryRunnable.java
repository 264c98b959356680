/*
 * Hands a list of devices to a discovery manager's publish or refresh step as a deferred Runnable.
 * The list reference is captured when the object is built and passed unchanged when it runs, so
 * later changes to that list are visible to the callee.
 */
package app.dispatch2;

import com.gardaria.transport.ble.discovery.BleDiscoveryManager;
import com.gardaria.transport.evo.discovery.EvoDiscoveryManager;
import com.gardaria.transport.udp.discovery.AvahiDiscoveryManager;

import java.util.List;

public final class ListDiscoveryRunnable implements Runnable {
    public final int variant;
    /**
     * The type is a raw List, so the element type is not checked here. Each manager method
     * receives the reference exactly as stored.
     */
    public final List devices;

    public ListDiscoveryRunnable(int variant, List list) {
        this.variant = variant;
        this.devices = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        List list = this.devices;
        switch (this.variant) {
            case 0:
                AvahiDiscoveryManager.publishDevices(list);
                break;
            case 1:
                BleDiscoveryManager.publishDevices(list);
                break;
            // Only BLE has a separate refresh path (variant 2). Variants 3 and above, and negative
            // values, publish through Evo.
            case 2:
                BleDiscoveryManager.refreshDevices(list);
                break;
            default:
                EvoDiscoveryManager.publishDevices(list);
                break;
        }
    }
}
