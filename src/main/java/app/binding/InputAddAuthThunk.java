/*
 * Binds an h_2 owner and the add-auth view model into a no-argument callback, so one class can
 * serve five button actions. selector chooses which InputAddAuthKt function receives the pair: 0
 * the secondary init, 1 the tertiary init, 2 the primary init, 3 the auth response, and any other
 * value the secondary response.
 */
package app.binding;

import com.ixleto.iot.application.auth.AddAuthViewModel;
import com.ixleto.iot.presentation.auth.add.InputAddAuthKt;
import R0.h_2;
import kotlin.jvm.functions.Function0;

public final class InputAddAuthThunk implements Function0 {
    public final int selector;
    public final h_2 owner;
    public final AddAuthViewModel viewModel;

    /**
     * selector is the last parameter here, unlike the field order.
     */
    public InputAddAuthThunk(h_2 owner, AddAuthViewModel viewModel, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        return switch(this.selector) {
            case 0 -> InputAddAuthKt.hideKeyboardAndInitAuthSecondary(this.owner, this.viewModel);
            case 1 -> InputAddAuthKt.hideKeyboardAndInitAuthTertiary(this.owner, this.viewModel);
            case 2 -> InputAddAuthKt.hideKeyboardAndInitAuthPrimary(this.owner, this.viewModel);
            case 3 -> InputAddAuthKt.hideKeyboardAndResponseAuth(this.owner, this.viewModel);
            default -> InputAddAuthKt.hideKeyboardAndResponseAuthSecondary(this.owner, this.viewModel);
        };
    }
}
