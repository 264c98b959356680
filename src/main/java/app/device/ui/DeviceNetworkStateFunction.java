/*
 * Bundles a fixed set of screen arguments into a two-argument function that Compose can call with
 * a composer and an integer change snapshot. On each call, invoke forwards the activity, both view
 * models, both indices and the composer to a function in DeviceNetworkStateScreenKt. The kind
 * field decides which one: 0 calls invokeDeviceNetworkStateScreen, and any other value calls
 * restartDeviceNetworkStateScreen. Every captured value is final, so one instance always passes
 * the same arguments.
 */
package app.device.ui;

import com.ixleto.iot.application.device.diagnostics.DeviceNetworkStateViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.diagnostics.DeviceNetworkStateScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;

import td.f_2;

import z0.n_2;

public final class DeviceNetworkStateFunction implements f_2 {
    /**
     * Set once by the constructor. For example, 0 selects the screen call, while 1 or -1 selects
     * the restart call.
     */
    public final int kind;
    public final MainActivity activity;
    public final DeviceNetworkStateViewModel networkStateModel;
    public final DeviceViewModel deviceModel;
    public final int sectionIndex;
    public final int tabIndex;

    public DeviceNetworkStateFunction(MainActivity activity, DeviceNetworkStateViewModel networkStateModel, DeviceViewModel deviceModel, int sectionIndex, int tabIndex, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.networkStateModel = networkStateModel;
        this.deviceModel = deviceModel;
        this.sectionIndex = sectionIndex;
        this.tabIndex = tabIndex;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Both branches cast p0 to n_2 and unbox p1 as an Integer. A null p1 throws
        // NullPointerException and a non-Integer p1 throws ClassCastException before any screen
        // code runs.
        switch (kind) {
            case 0: {
                n_2 composerObj = (n_2) p0;
                int changedSnapshot = (Integer) p1;
                return DeviceNetworkStateScreenKt.invokeDeviceNetworkStateScreen(activity, networkStateModel, deviceModel, sectionIndex, tabIndex, composerObj, changedSnapshot);
            }
            default: {
                n_2 composerObj = (n_2) p0;
                int changedSnapshot = (Integer) p1;
                return DeviceNetworkStateScreenKt.restartDeviceNetworkStateScreen(activity, networkStateModel, deviceModel, sectionIndex, tabIndex, composerObj, changedSnapshot);
            }
        }
    }
}
