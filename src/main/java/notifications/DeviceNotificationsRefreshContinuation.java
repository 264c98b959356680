/*
 * Holds the resume state for the suspending refreshDeviceMessages call on the notifications view
 * model. When resumed, it records the result and re-enters that method with itself as the
 * continuation.
 */
package notifications;

import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel;

import continuations.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class DeviceNotificationsRefreshContinuation extends ContinuationImpl {
    public final DeviceNotificationsViewModel model;
    public Object result;
    public int label;

    public DeviceNotificationsRefreshContinuation(DeviceNotificationsViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Kept so refreshDeviceMessages can read the resumed value when it re-enters.
        this.result = obj;
        // the sign bit tells refreshDeviceMessages that it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Passes null as the first argument and this object as the continuation, and returns
        // whatever the method returns.
        return this.model.refreshDeviceMessages(null, this);
    }
}
