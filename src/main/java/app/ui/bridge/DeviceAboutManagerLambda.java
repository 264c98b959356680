/*
 * Wraps three device-about screen composables behind one two-argument function object. The target
 * is chosen by index, and it receives the captured manager, view model, launcher and mode,
 * followed by the Composer and an int.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceAboutScreenKt;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.device.DeviceViewModel;

import functions.ComposeLauncher;

import runtime.Composer;

public final class DeviceAboutManagerLambda implements functions.Function2 {
    public final int index;
    public final UserDeviceManager manager;
    public final DeviceViewModel model;
    public final ComposeLauncher callback;
    public final int mode;

    public DeviceAboutManagerLambda(UserDeviceManager manager, DeviceViewModel model, ComposeLauncher callback, int mode, int index) {
        this.index = index;
        this.manager = manager;
        this.model = model;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Unboxed before the switch, so a null second argument fails for every index.
        int intValue = (Integer) p1;
        // Index 0 rebuilds and 1 redraws. Any other value, for example 2 or -1, goes to
        // redrawDeviceAboutScreenWithState.
        switch (this.index) {
            case 0:
                return DeviceAboutScreenKt.rebuildDeviceAboutScreen(this.manager, this.model, this.callback, this.mode, (Composer) p0, intValue);
            case 1:
                return DeviceAboutScreenKt.redrawDeviceAboutScreen(this.manager, this.model, this.callback, this.mode, (Composer) p0, intValue);
            default:
                return DeviceAboutScreenKt.redrawDeviceAboutScreenWithState(this.manager, this.model, this.callback, this.mode, (Composer) p0, intValue);
        }
    }
}
