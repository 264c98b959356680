package notification;

import G.b_2;

import com.gardaria.core.notification.NotificationRequestManager;

/**
 * Forwards a Boolean permission result to NotificationRequestManager; a null or non-Boolean value
 * fails at the cast or the unboxing.
 */
public final class NotificationPermissionCallback implements b_2 {
    @Override
    public final void a(Object value) {
        NotificationRequestManager.onPermissionResult(((Boolean) value).booleanValue());
    }
}
