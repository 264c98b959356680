/*
 * Carries a DeviceLayoutItem, a UserDeviceItem, a HomeViewModel, two Q0_2 values and a changed
 * integer into one of two home-shortcut content functions, adding the z0.n_2 and Integer given at
 * invoke. Both targets take the same arguments in the same order.
 */
package app.devicecontrol.callbacks;

import com.ixleto.iot.application.home.HomeViewModel;
import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.gardaria.core.data.model.DeviceLayoutItem;
import com.gardaria.core.data.model.UserDeviceItem;

import z0.Q0_2;

/** Composable callback; {@code variant} selects which content it renders. */
public final class ShortcutsPanelItemFunction implements td.f_2 {
    public final int variant;
    public final HomeViewModel homeViewModel;
    public final int changed;
    public final UserDeviceItem userDeviceItem;
    public final Q0_2 state;
    public final Q0_2 secondState;
    public final DeviceLayoutItem layoutItem;

    /**
     * Variant comes last; the remaining parameters are stored unchanged and never reassigned.
     */
    public ShortcutsPanelItemFunction(DeviceLayoutItem layoutItem, UserDeviceItem userDeviceItem, HomeViewModel homeViewModel, Q0_2 state, Q0_2 secondState, int changed, int variant) {
        this.variant = variant;
        this.layoutItem = layoutItem;
        this.userDeviceItem = userDeviceItem;
        this.homeViewModel = homeViewModel;
        this.state = state;
        this.secondState = secondState;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object arg, Object arg2) {
        // Variant 0 falls out of the switch via its empty case to homeShortcutContent; every other
        // value, such as 1, returns homeShortcutItemContent.
        switch (this.variant) {
            default: {
                return ShortcutsPanelWidgetKt.homeShortcutItemContent(this.layoutItem, this.userDeviceItem, this.homeViewModel, this.state, this.secondState, this.changed, (z0.n_2) arg, (Integer) arg2);
            }
            case 0: 
        }
        return ShortcutsPanelWidgetKt.homeShortcutContent(this.layoutItem, this.userDeviceItem, this.homeViewModel, this.state, this.secondState, this.changed, (z0.n_2) arg, (Integer) arg2);
    }
}
