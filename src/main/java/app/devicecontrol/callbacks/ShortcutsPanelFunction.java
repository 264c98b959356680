/*
 * Holds an item list, four Q0_2 values and a device view model. On a three-argument invoke it
 * passes them with the call-time values to the shortcuts row or the shortcuts panel row content,
 * and here the first argument is cast to d0.x rather than d0.s_2.
 */
package app.devicecontrol.callbacks;

import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.gardaria.core.application.device.DeviceViewModel;

import java.util.List;

import z0.Q0_2;

/** Composable callback; {@code variant} selects which content it renders. */
public final class ShortcutsPanelFunction implements td.g_2 {
    public final int variant;
    public final Q0_2 state;
    public final DeviceViewModel deviceViewModel;
    public final Q0_2 secondState;
    public final Q0_2 thirdState;
    public final Q0_2 fourthState;
    public final List items;

    public ShortcutsPanelFunction(List items, Q0_2 state, DeviceViewModel deviceViewModel, Q0_2 secondState, Q0_2 thirdState, Q0_2 fourthState, int variant) {
        this.variant = variant;
        this.items = items;
        this.state = state;
        this.deviceViewModel = deviceViewModel;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

    @Override
    public final Object invoke(Object arg, Object arg2, Object arg3) {
        // Variant 0 leaves the switch through its empty case and returns shortcutsRowContent; any
        // other value returns shortcutsPanelRowContent from the default.
        switch (this.variant) {
            default: {
                return ShortcutsPanelWidgetKt.shortcutsPanelRowContent(this.items, this.state, this.deviceViewModel, this.secondState, this.thirdState, this.fourthState, (d0.x) arg, (z0.n_2) arg2, (Integer) arg3);
            }
            case 0: 
        }
        return ShortcutsPanelWidgetKt.shortcutsRowContent(this.items, this.state, this.deviceViewModel, this.secondState, this.thirdState, this.fourthState, (d0.x) arg, (z0.n_2) arg2, (Integer) arg3);
    }
}
