/*
 * Turns a stored MainViewModel and Context into a zero-argument callback that opens the privacy
 * link through either the sign-in helper or the profile helper.
 */
package app.compose.lambdas2;

import android.content.Context;

import com.ixleto.iot.presentation.auth.sign_in.SelectAuthKt;
import com.ixleto.iot.presentation.profile.ProfileScreenKt;
import com.gardaria.core.ui.MainViewModel;

import kotlin.jvm.functions.Function0;

public final class ContextViewModelThunk implements Function0 {

    public final /* synthetic */ int kind;
    public final /* synthetic */ MainViewModel model;
    public final /* synthetic */ Context context;

    public /* synthetic */ ContextViewModelThunk(MainViewModel mainViewModel, Context context, int kind) {
        this.kind = kind;
        this.model = mainViewModel;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // The test is against zero only: kind 0 uses the sign-in helper, and any other value, such
        // as 1 or -5, uses the profile helper.
        if (this.kind != 0) {
            return ProfileScreenKt.openPrivacyLink(this.model, this.context);
        }
        return SelectAuthKt.openPrivacyLink(this.model, this.context);
    }
}
