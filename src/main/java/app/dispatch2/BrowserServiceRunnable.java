/*
 * Turns an Avahi browser callback into a Runnable. The Browser.Service is captured when the object
 * is built and passed on unchanged when it runs.
 */
package app.dispatch2;

import com.avahi.Browser;
import com.gardaria.transport.udp.discovery.AvahiDiscoveryManager$browserCallback$1;

public final class BrowserServiceRunnable implements Runnable {
    /**
     * Picks the handler. 0 sends the service to the service-lost handler, and any other value
     * sends it to the service-found handler.
     */
    public final int variant;
    public final Browser.Service service;

    public BrowserServiceRunnable(Browser.Service service, int variant) {
        this.variant = variant;
        this.service = service;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The field is copied into a local once, so both branches pass the same reference.
        Browser.Service service = this.service;
        switch (this.variant) {
            case 0:
                AvahiDiscoveryManager$browserCallback$1.onServiceLost$lambda$1(service);
                break;
            default:
                AvahiDiscoveryManager$browserCallback$1.onServiceFound$lambda$0(service);
                break;
        }
    }
}
