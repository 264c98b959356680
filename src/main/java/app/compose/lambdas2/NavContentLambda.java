/*
 * Wraps a captured content callback and an int value into a two-argument composable callback, with
 * kind choosing the wrapper: 0 the auth selection wrapper, 1 the navigation transition content,
 * and any other value the local users table.
 */
package app.compose.lambdas2;

import com.ixleto.iot.presentation.auth.sign_in.SelectAuthKt;
import com.ixleto.iot.presentation.device.localuserstable.LocalUsersTableKt;
import com.gardaria.core.presentation.NavigationTransitionsKt;
import td.f_2;
import z0.n_2;

public final class NavContentLambda implements f_2 {
    public final int kind;
    public final f_2 content;
    public final int value;

    /**
     * Parameter order is value, kind, content, unlike the field order; with two ints side by side,
     * value and kind are easy to swap unnoticed.
     */
    public NavContentLambda(int value, int kind, f_2 content) {
        this.kind = kind;
        this.content = content;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        n_2 composer = (n_2)composerArg;
        int changed = (Integer)changedArg;
        switch (this.kind) {
            case 0: {
                return SelectAuthKt.selectAuthContentWrapper(this.content, this.value, composer, changed);
            }
            case 1: {
                return NavigationTransitionsKt.navigationTransitionContent(this.content, this.value, composer, changed);
            }
        }
        return LocalUsersTableKt.localUsersTableContent(this.content, this.value, composer, changed);
    }
}
