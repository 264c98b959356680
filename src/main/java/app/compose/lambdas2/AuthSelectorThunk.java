/*
 * Wraps a focus-related call on a stored R0.h_2 value as a zero-argument callback, picking one of
 * four targets by the kind given to the constructor and returning whatever that target returns.
 */
package app.compose.lambdas2;

import com.ixleto.iot.presentation.auth.sign_in.InputAuthKt;
import com.ixleto.iot.presentation.device.recipes.search.SearchRecipesWidgetKt;

import kotlin.jvm.functions.Function0;

public final class AuthSelectorThunk implements Function0 {

    public final /* synthetic */ int kind;
    public final /* synthetic */ R0.h_2 state;

    public /* synthetic */ AuthSelectorThunk(R0.h_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        R0.h_2 host = this.state;
        // Kinds 0, 1 and 2 map to the phone, response and email variants; every other value, for
        // example 3 or -1, goes to the search-focus call.
        switch (kind) {
            case 0:
                return InputAuthKt.clearPhoneFocus(host);
            case 1:
                return InputAuthKt.clearResponseFocus(host);
            case 2:
                return InputAuthKt.clearEmailFocus(host);
            default:
                return SearchRecipesWidgetKt.requestSearchFocus(host);
        }
    }
}
