/*
 * Wraps an auth error and its access-control state in a no-argument callback shared by the confirm
 * and dismiss paths of an auth-error prompt. The values are fixed at construction, and invoke
 * forwards them to one navigation handler chosen by the variant.
 */
package app.navigation.routes;

import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.ui.AppIntentHandler;

import compose.AccessControlState;

import functions.Function0;

/**
 * Action for an auth error; {@code variant} selects which handler runs.
 */
public final class AuthErrorAction implements Function0 {
    public final int variant;
    public final AppIntentHandler.DeviceHandlingException.AuthError authError;
    public final AccessControlState accessControlState;

    public AuthErrorAction(AppIntentHandler.DeviceHandlingException.AuthError authError, AccessControlState accessControlState, int i) {
        this.variant = i;
        this.authError = authError;
        this.accessControlState = accessControlState;
    }

    @Override
    public final Object invoke() {
        // Only variant 0 reaches the confirm handler. Every other integer, for example 1 or -1,
        // runs dismiss.
        switch (this.variant) {
            case 0:
                return AppNavigationKt.onAuthErrorConfirm(this.authError, this.accessControlState);
            default:
                return AppNavigationKt.onAuthErrorDismiss(this.authError, this.accessControlState);
        }
    }
}
