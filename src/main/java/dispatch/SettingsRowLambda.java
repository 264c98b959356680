/*
 * Two-argument callback that replays one of three screen functions with stored arguments plus the
 * composer and changed value it receives. The first constructor stores the notification screen's
 * text, type and two strings for variants 0 and 1. The second fixes variant 2 and packs a top
 * bar's state, view model and two actions into the same fields.
 */
package dispatch;

import com.ixleto.iot.presentation.device.manual.DeviceManualTopBarKt;
import com.ixleto.iot.presentation.device.settings.notifications.NotificationSettingsScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.model.NotificationType;

import td.Function0;
import td.Function2;

import z0.Composer;
import z0.Q0_2;

public final class SettingsRowLambda implements Function2 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final boolean flag;
    public final int bits;

    /**
     * variant comes from the last argument and bits from the one before it; for example, ending
     * with (3, 1) stores bits 3 and selects recomposeScreen.
     */
    public SettingsRowLambda(String str, NotificationType notificationType, String str2, String str3, boolean z, int i, int i2) {
        this.variant = i2;
        this.first = str;
        this.second = notificationType;
        this.third = str2;
        this.fourth = str3;
        this.flag = z;
        this.bits = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Integer) obj2).intValue();
                return NotificationSettingsScreenKt.rerenderScreen((String) this.first, (NotificationType) this.second, (String) this.third, (String) this.fourth, this.flag, this.bits, composer, changed);
            case 1:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Integer) obj2).intValue();
                return NotificationSettingsScreenKt.recomposeScreen((String) this.first, (NotificationType) this.second, (String) this.third, (String) this.fourth, this.flag, this.bits, composer2, changed2);
            default:
                Composer composer3 = (Composer) obj;
                int changed3 = ((Integer) obj2).intValue();
                // For variant 2, fourth holds the first action and second holds the second, and
                // here fourth is passed before second, so the actions arrive in constructor order.
                return DeviceManualTopBarKt.invokeDeviceManualTopBar((Q0_2) this.first, this.flag, (DeviceViewModel) this.third, (Function0) this.fourth, (Function0) this.second, this.bits, composer3, changed3);
        }
    }

    public SettingsRowLambda(Q0_2 state, boolean z, DeviceViewModel deviceViewModel, Function0 firstAction, Function0 secondAction, int i) {
        this.variant = 2;
        this.first = state;
        this.flag = z;
        this.third = deviceViewModel;
        this.fourth = firstAction;
        this.second = secondAction;
        this.bits = i;
    }
}
