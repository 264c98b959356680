/*
 * Presents two booleans and one target as a two-argument function that renders either a toggle row
 * or the device-notifications content. The constructor used sets the variant, and the variant sets
 * how target is cast. It is a Function0 for renderToggleItem and a DeviceNotificationsViewModel
 * for renderNotificationsContent. Because target is typed Object, this pairing alone keeps the
 * casts valid.
 */
package ui.composables;

import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel;
import com.ixleto.iot.presentation.device.settings.notifications.DeviceNotificationsScreenKt;
import com.gardaria.core.widgets.layouts.CardListItemsKt;

import td.Function0;
import td.Function2;

import z0.Composer;

public final class NotificationsLambda implements Function2 {
    // selects which call invoke performs
    public final int variant;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final Object target;

    /**
     * Sets variant 0. The flags end up on either side of the callback, called as (firstFlag,
     * callback, secondFlag).
     */
    public NotificationsLambda(Function0 function0, boolean z, boolean z2) {
        this.variant = 0;
        this.firstFlag = z;
        this.target = function0;
        this.secondFlag = z2;
    }

    /**
     * Sets variant 1. Both flags come before the view model in the call.
     */
    public NotificationsLambda(boolean z, boolean z2, DeviceNotificationsViewModel deviceNotificationsViewModel) {
        this.variant = 1;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.target = deviceNotificationsViewModel;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.variant) {
            case 0:
                return CardListItemsKt.renderToggleItem(this.firstFlag, (Function0) this.target, this.secondFlag, (Composer) p0, ((Integer) p1).intValue());
            default:
                return DeviceNotificationsScreenKt.renderNotificationsContent(this.firstFlag, this.secondFlag, (DeviceNotificationsViewModel) this.target, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
