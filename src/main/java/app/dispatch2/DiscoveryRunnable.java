/*
 * Defers attaching a found/lost callback pair to one of three discovery managers. The pair is
 * captured at construction, and run() passes it, in the same found-then-lost order, to the Avahi,
 * BLE or Evo manager's attachCallbacks, chosen by the variant.
 */
package app.dispatch2;

import com.gardaria.transport.ble.discovery.BleDiscoveryManager;
import com.gardaria.transport.core.base.OnDeviceFound;
import com.gardaria.transport.core.base.OnDeviceLost;
import com.gardaria.transport.evo.discovery.EvoDiscoveryManager;
import com.gardaria.transport.udp.discovery.AvahiDiscoveryManager;

public final class DiscoveryRunnable implements Runnable {
    /**
     * 0 selects Avahi and 1 selects BLE. Every other value, including negatives and anything above
     * 1, falls through to Evo.
     */
    public final int variant;
    public final OnDeviceFound found;
    public final OnDeviceLost lost;

    /**
     * The callback arguments come before the variant, which is the reverse of the field order.
     */
    public DiscoveryRunnable(OnDeviceFound onDeviceFound, OnDeviceLost onDeviceLost, int variant) {
        this.variant = variant;
        this.found = onDeviceFound;
        this.lost = onDeviceLost;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                AvahiDiscoveryManager.attachCallbacks(this.found, this.lost);
                break;
            case 1:
                BleDiscoveryManager.attachCallbacks(this.found, this.lost);
                break;
            default:
                EvoDiscoveryManager.attachCallbacks(this.found, this.lost);
                break;
        }
    }
}
