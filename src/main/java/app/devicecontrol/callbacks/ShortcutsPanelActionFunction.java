/*
 * Stores a modifier, an index, two Q0_2 values, a device view model and a changed integer. On a
 * two-argument invoke it forwards them with the call-time z0.n_2 and Integer to one of two
 * ShortcutsPanelWidgetKt functions chosen by the variant.
 */
package app.devicecontrol.callbacks;

import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.gardaria.core.application.device.DeviceViewModel;

import z0.Q0_2;

/** Composable callback; {@code variant} selects which content it renders. */
public final class ShortcutsPanelActionFunction implements td.f_2 {
    public final int variant;
    public final M0.s_2 modifier;
    public final int index;
    public final Q0_2 state;
    public final DeviceViewModel deviceViewModel;
    public final Q0_2 secondState;
    public final int changed;

    @Override
    public final Object invoke(Object arg, Object arg2) {
        // Variant 0 hits the empty case and reaches shortcutItemContent after the switch; every
        // other value takes the default and returns shortcutButtonContent.
        switch (variant) {
            default: {
                return ShortcutsPanelWidgetKt.shortcutButtonContent(modifier, index, state, deviceViewModel, secondState, changed, (z0.n_2) arg, (Integer) arg2);
            }
            case 0: 
        }
        return ShortcutsPanelWidgetKt.shortcutItemContent(modifier, index, state, deviceViewModel, secondState, changed, (z0.n_2) arg, (Integer) arg2);
    }

    public ShortcutsPanelActionFunction(M0.s_2 modifier, int index, Q0_2 state, DeviceViewModel deviceViewModel, Q0_2 secondState, int changed, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.index = index;
        this.state = state;
        this.deviceViewModel = deviceViewModel;
        this.secondState = secondState;
        this.changed = changed;
    }
}
