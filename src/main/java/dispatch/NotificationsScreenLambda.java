/*
 * Two-argument callback that re-runs a notifications screen function with the stored activity,
 * view model and flags, plus the composer and changed value it receives.
 */
package dispatch;

import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel;
import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.settings.notifications.DeviceNotificationsScreenKt;

import td.Function2;

import z0.Composer;

public final class NotificationsScreenLambda implements Function2 {
    public final int variant;
    public final MainActivity activity;
    public final DeviceNotificationsViewModel viewModel;
    public final int flags;

    /**
     * flags and variant are both int, so their order matters: (activity, viewModel, 5, 0) stores
     * flags 5 and takes the refresh branch.
     */
    public NotificationsScreenLambda(MainActivity mainActivity, DeviceNotificationsViewModel deviceNotificationsViewModel, int flags, int variant) {
        this.variant = variant;
        this.activity = mainActivity;
        this.viewModel = deviceNotificationsViewModel;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 calls refreshDeviceNotificationsScreen and any other value calls
        // recomposeDeviceNotificationsScreen; both get identical arguments.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Integer) obj2).intValue();
                return DeviceNotificationsScreenKt.refreshDeviceNotificationsScreen(this.activity, this.viewModel, this.flags, composer, changed);
            default:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Integer) obj2).intValue();
                return DeviceNotificationsScreenKt.recomposeDeviceNotificationsScreen(this.activity, this.viewModel, this.flags, composer2, changed2);
        }
    }
}
