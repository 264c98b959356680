/*
 * Forwards the captured sign-in, auth and main view models and flags, together with the call-time
 * composer and change flags, to a sign-in screen composable.
 */
package app.compose.lambdas2;

import com.ixleto.iot.presentation.auth.sign_in.SignInScreenKt;
import com.gardaria.core.application.auth.AuthViewModel;
import com.gardaria.core.application.auth.SignInViewModel;
import com.gardaria.core.ui.MainViewModel;
import td.f_2;
import z0.n_2;

public final class SignInContentLambda implements f_2 {
    public final int kind;
    public final SignInViewModel signInModel;
    public final AuthViewModel authModel;
    public final MainViewModel mainModel;
    public final int flags;

    /**
     * kind 0 selects signInPreviewContent; every other value, not just 1, selects signInContent,
     * so the full screen is the default.
     */
    public SignInContentLambda(SignInViewModel signInViewModel, AuthViewModel authViewModel, MainViewModel mainViewModel, int flags, int kind) {
        this.kind = kind;
        this.signInModel = signInViewModel;
        this.authModel = authViewModel;
        this.mainModel = mainViewModel;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                n_2 composer = (n_2)composerArg;
                // changedArg is unboxed in both branches, so it must be a non-null Integer or the
                // call throws before reaching the screen.
                int changed = (Integer)changedArg;
                return SignInScreenKt.signInPreviewContent(this.signInModel, this.authModel, this.mainModel, this.flags, composer, changed);
            }
        }
        n_2 composer = (n_2)composerArg;
        int changed = (Integer)changedArg;
        return SignInScreenKt.signInContent(this.signInModel, this.authModel, this.mainModel, this.flags, composer, changed);
    }
}
