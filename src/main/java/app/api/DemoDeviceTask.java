/*
 * Wraps one of two static AppDemoObservableDevice operations as a Runnable, so a device action can
 * be handed to an executor or handler. The variant fixed at construction picks which operation
 * runs.
 */
package app.api;

import com.gardaria.core.api.AppDemoObservableDevice;

public final class DemoDeviceTask implements Runnable {
    // Selects which device operation run() performs.
    public final int variant;
    public final AppDemoObservableDevice device;

    public DemoDeviceTask(AppDemoObservableDevice device, int variant) {
        this.variant = variant;
        this.device = device;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        AppDemoObservableDevice appDemoObservableDevice = this.device;
        // Only 0 cancels the timer; every other value, negative ones included, initializes the
        // connection.
        switch (variant) {
            case 0:
                AppDemoObservableDevice.cancelTimer(appDemoObservableDevice);
                return;
            default:
                AppDemoObservableDevice.initializeConnection(appDemoObservableDevice);
                return;
        }
    }
}
