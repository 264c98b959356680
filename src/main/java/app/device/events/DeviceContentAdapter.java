/*
 * Binds an activity and a device view model to one of three six-argument content functions and
 * exposes them as a four-argument call. On invoke the four incoming values are cast, then passed
 * after the two captured references, activity first. The kind is final, so each instance always
 * reaches the same function.
 */
package app.device.events;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;

import V.l_2;
import o3.k_2;
import td.h_2;
import z0.n_2;

/**
 * Forwards a 4-arg slot to one of the
 * {@code (activity, deviceViewModel, ...)} content functions.
 *
 * <p>kind 0 → {@link DeviceScreenKt#activityDevicePrimaryContent};
 * kind 1 → {@link DeviceScreenKt#activityDeviceSecondaryContent};
 * any other kind → {@link DeviceScreenKt#activityDeviceFallbackContent}.
 */
public final class DeviceContentAdapter implements h_2 {

    public final MainActivity activity;
    public final DeviceViewModel deviceViewModel;
    /**
     * 0 and 1 select dedicated targets; any other value selects the fallback content.
     */
    public final int kind;

    public DeviceContentAdapter(MainActivity activity,
                                 DeviceViewModel deviceViewModel, int kind) {
        this.activity = activity;
        this.deviceViewModel = deviceViewModel;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o, Object o2, Object o3, Object o4) {
        final l_2 registry = (l_2) o;
        final k_2 key = (k_2) o2;
        final n_2 composer = (n_2) o3;
        // Unboxing happens before the switch, so a null fourth argument throws
        // NullPointerException and a non-Integer throws ClassCastException whichever kind is set.
        final int changed = (Integer) o4;
        switch (kind) {
            case 0:
                return DeviceScreenKt.activityDevicePrimaryContent(activity, deviceViewModel, registry, key, composer, changed);
            case 1:
                return DeviceScreenKt.activityDeviceSecondaryContent(activity, deviceViewModel, registry, key, composer, changed);
            default:
                return DeviceScreenKt.activityDeviceFallbackContent(activity, deviceViewModel, registry, key, composer, changed);
        }
    }
}
