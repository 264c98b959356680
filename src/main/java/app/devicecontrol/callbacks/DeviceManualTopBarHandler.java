/*
 * Holds the arguments of one top-bar content call and replays them when invoked with two
 * arguments. It hands them to DeviceManualTopBarKt together with the z0.n_2 and Integer values
 * given at call time, and the variant chosen at construction picks which function receives them.
 */
package app.devicecontrol.callbacks;

import com.ixleto.iot.presentation.device.manual.DeviceManualTopBarKt;
import com.gardaria.core.application.device.DeviceViewModel;

import z0.Q0_2;

/** Composable callback; {@code variant} selects which content it renders. */
public final class DeviceManualTopBarHandler implements td.f_2 {
    /**
     * Variant 0 routes to topBarContent; every other value routes to topBarTitleContent.
     */
    public final int variant;
    public final M0.s_2 modifier;
    public final Q0_2 state;
    public final DeviceViewModel deviceViewModel;
    public final int changed;
    public final long value;
    public final int defaults;

    public DeviceManualTopBarHandler(M0.s_2 modifier, Q0_2 state, DeviceViewModel deviceViewModel, long value, int changed, int defaults, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.state = state;
        this.deviceViewModel = deviceViewModel;
        this.value = value;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * The first argument is cast to z0.n_2 and the second to Integer; an argument of another type
     * throws ClassCastException at the cast.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return DeviceManualTopBarKt.topBarContent(this.modifier, this.state, this.deviceViewModel, this.value, this.changed, this.defaults, (z0.n_2) obj, (Integer) obj2);
            default:
                return DeviceManualTopBarKt.topBarTitleContent(this.modifier, this.state, this.deviceViewModel, this.value, this.changed, this.defaults, (z0.n_2) obj, (Integer) obj2);
        }
    }
}
