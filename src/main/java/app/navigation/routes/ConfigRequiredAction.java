/*
 * Wraps a config-required device error and the access-control state in a no-argument callback for
 * the two buttons of a configuration prompt. The constructor captures the values, and invoke hands
 * them to the confirm or dismiss handler in the navigation code, depending on the variant.
 */
package app.navigation.routes;

import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.ui.AppIntentHandler;

import compose.AccessControlState;

import functions.Function0;

/**
 * Action for a required device configuration; {@code variant} selects which handler runs.
 */
public final class ConfigRequiredAction implements Function0 {
    public final int variant;
    public final AppIntentHandler.DeviceHandlingException.ConfigRequired configRequired;
    public final AccessControlState accessControlState;

    public ConfigRequiredAction(AppIntentHandler.DeviceHandlingException.ConfigRequired configRequired, AccessControlState accessControlState, int i) {
        this.variant = i;
        this.configRequired = configRequired;
        this.accessControlState = accessControlState;
    }

    @Override
    public final Object invoke() {
        // Variant 0 confirms and every other value dismisses. The handler's result is returned
        // unchanged as the callback's result.
        switch (this.variant) {
            case 0:
                return AppNavigationKt.onConfigRequiredConfirm(this.configRequired, this.accessControlState);
            default:
                return AppNavigationKt.onConfigRequiredDismiss(this.configRequired, this.accessControlState);
        }
    }
}
