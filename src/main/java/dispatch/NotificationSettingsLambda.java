/*
 * Zero-argument callback that calls NotificationSettingsScreen$lambda$2 with the stored state and
 * notification type and returns Unit.
 */
package dispatch;

import com.ixleto.iot.presentation.device.settings.notifications.NotificationSettingsScreenKt;
import com.gardaria.core.data.model.NotificationType;

import ed.Unit;

import td.Function0;

import z0.c0_2;

public final class NotificationSettingsLambda implements Function0 {
    public final int variant;
    public final NotificationType type;
    public final c0_2 state;

    public NotificationSettingsLambda(NotificationType notificationType, c0_2 state, int i) {
        this.variant = i;
        this.type = notificationType;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so every variant value, 0 or any other, behaves the
        // same.
        switch (this.variant) {
            case 0:
                NotificationSettingsScreenKt.NotificationSettingsScreen$lambda$2(this.state, this.type);
                return Unit.a;
            default:
                NotificationSettingsScreenKt.NotificationSettingsScreen$lambda$2(this.state, this.type);
                return Unit.a;
        }
    }
}
