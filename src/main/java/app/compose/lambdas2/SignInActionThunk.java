/*
 * Pairs a stored R0.h_2 value with a SignInViewModel into a zero-argument callback. The callback
 * runs one of five focus-clearing auth steps, picked by the kind fixed at construction, and
 * returns that step's result.
 */
package app.compose.lambdas2;

import com.ixleto.iot.presentation.auth.sign_in.InputAuthKt;
import com.gardaria.core.application.auth.SignInViewModel;

import kotlin.jvm.functions.Function0;

public final class SignInActionThunk implements Function0 {

    public final /* synthetic */ int kind;
    public final /* synthetic */ R0.h_2 state;
    public final /* synthetic */ SignInViewModel model;

    public /* synthetic */ SignInActionThunk(R0.h_2 state, SignInViewModel model, int kind) {
        this.kind = kind;
        this.state = state;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        R0.h_2 host = this.state;
        SignInViewModel vm = this.model;
        // Kinds 0 to 3 are explicit; 4 and any other value go to the later-response variant. Every
        // branch passes the same two values in the same order.
        switch (kind) {
            case 0:
                return InputAuthKt.clearFocusAndInitAuthAgain(host, vm);
            case 1:
                return InputAuthKt.clearFocusThenInitAuth(host, vm);
            case 2:
                return InputAuthKt.clearFocusAndInitAuth(host, vm);
            case 3:
                return InputAuthKt.clearFocusAndResponseAuth(host, vm);
            default:
                return InputAuthKt.clearFocusAndResponseAuthLater(host, vm);
        }
    }
}
