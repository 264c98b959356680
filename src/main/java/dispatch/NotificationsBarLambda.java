/*
 * Three-argument callback that keeps a state, two flags and the notifications view model and
 * forwards them, together with its call arguments cast to the expected types, to one of two card
 * functions.
 */
package dispatch;

import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel;
import com.ixleto.iot.presentation.device.settings.notifications.DeviceNotificationsScreenKt;

import d0.x;

import f0.c_2;

import z0.Composer;
import z0.c0_2;

import td.Function3;

public final class NotificationsBarLambda implements Function3 {
    public final int variant;
    public final c0_2 state;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final DeviceNotificationsViewModel viewModel;

    public NotificationsBarLambda(c0_2 state, boolean firstFlag, boolean secondFlag, DeviceNotificationsViewModel deviceNotificationsViewModel, int i) {
        this.variant = i;
        this.state = state;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.viewModel = deviceNotificationsViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Variant 0 builds the enable card from an x argument, and any other value builds an item
        // card from a c_2 argument; in both cases the second argument must be a Composer and the
        // third a boxed Integer.
        switch (this.variant) {
            case 0:
                return DeviceNotificationsScreenKt.notificationEnableCard(this.state, this.firstFlag, this.secondFlag, this.viewModel, (x) obj, (Composer) obj2, ((Integer) obj3).intValue());
            default:
                return DeviceNotificationsScreenKt.notificationItemCard(this.state, this.firstFlag, this.secondFlag, this.viewModel, (c_2) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }
}
