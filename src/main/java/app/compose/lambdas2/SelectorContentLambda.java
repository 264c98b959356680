/*
 * Feeds a captured Q0_2 state into one of three composables from a two-argument callback: kind 0
 * the auth state content, kind 1 the auth state options, and any other value the local user
 * selector.
 */
package app.compose.lambdas2;

import com.ixleto.iot.presentation.auth.sign_in.SelectAuthKt;
import com.gardaria.core.presentation.controls.LocalUserSelectorWidgetKt;
import td.f_2;
import z0.Q0_2;
import z0.n_2;

public final class SelectorContentLambda implements f_2 {
    public final int kind;
    public final Q0_2 state;

    public SelectorContentLambda(Q0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        n_2 composer = (n_2)composerArg;
        int changed = (Integer)changedArg;
        // No range check, so unexpected kinds silently render the local user selector.
        switch (this.kind) {
            case 0: {
                return SelectAuthKt.selectAuthStateContent(this.state, composer, changed);
            }
            case 1: {
                return SelectAuthKt.selectAuthStateOptions(this.state, composer, changed);
            }
        }
        return LocalUserSelectorWidgetKt.localUserSelectorContent(this.state, composer, changed);
    }
}
