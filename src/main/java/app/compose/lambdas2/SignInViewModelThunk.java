/*
 * Wraps a SignInViewModel as a zero-argument callback that starts authentication, selects a
 * sign-in method, or produces part of the sign-in screen, depending on the kind given at
 * construction.
 */
package app.compose.lambdas2;

import com.ixleto.iot.presentation.auth.sign_in.InputAuthKt;
import com.ixleto.iot.presentation.auth.sign_in.SelectAuthKt;
import com.ixleto.iot.presentation.auth.sign_in.SignInScreenKt;
import com.gardaria.core.application.auth.SignInViewModel;

import kotlin.jvm.functions.Function0;

public final class SignInViewModelThunk implements Function0 {

    public final /* synthetic */ int kind;
    public final /* synthetic */ SignInViewModel model;

    public /* synthetic */ SignInViewModelThunk(SignInViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        SignInViewModel vm = this.model;
        // Kind 0 starts auth and kinds 1 to 3 select a method; 4 gives the content, while 5 and
        // any other value give the header.
        switch (kind) {
            case 0:
                return InputAuthKt.initAuth(vm);
            case 1:
                return SelectAuthKt.selectPhoneMethod(vm);
            case 2:
                return SelectAuthKt.selectEmailOption(vm);
            case 3:
                return SelectAuthKt.selectEmailAuth(vm);
            case 4:
                return SignInScreenKt.renderSignInContent(vm);
            default:
                return SignInScreenKt.renderSignInHeader(vm);
        }
    }
}
