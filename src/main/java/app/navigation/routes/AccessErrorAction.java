/*
 * Wraps an access error and its access-control state in a no-argument callback, so the confirm and
 * dismiss paths of an access-error prompt share one class. The constructor stores all three values
 * once, and invoke passes the error and state to one of two navigation handlers.
 */
package app.navigation.routes;

import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.ui.AppIntentHandler;

import compose.AccessControlState;

import functions.Function0;

/**
 * Action for an access error; {@code variant} selects which handler runs.
 */
public final class AccessErrorAction implements Function0 {
    public final int variant;
    public final AppIntentHandler.DeviceHandlingException.AccessError accessError;
    public final AccessControlState accessControlState;

    public AccessErrorAction(AppIntentHandler.DeviceHandlingException.AccessError accessError, AccessControlState accessControlState, int i) {
        this.variant = i;
        this.accessError = accessError;
        this.accessControlState = accessControlState;
    }

    @Override
    public final Object invoke() {
        // Variant 0 runs the confirm handler. Any other value, including negatives, falls through
        // to dismiss, so a variant outside 0 and 1 still runs a handler and does not fail.
        switch (this.variant) {
            case 0:
                return AppNavigationKt.onAccessErrorConfirm(this.accessError, this.accessControlState);
            default:
                return AppNavigationKt.onAccessErrorDismiss(this.accessError, this.accessControlState);
        }
    }
}
