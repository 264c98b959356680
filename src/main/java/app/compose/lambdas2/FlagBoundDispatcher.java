/*
 * Captures a layout value, a visibility flag, an action and two integers, then on invoke forwards
 * them with the two incoming arguments to one of three button-content functions. All three receive
 * the same arguments in the same order, so the kind alone decides which button is produced.
 */
package app.compose.lambdas2;

import com.ixleto.iot.presentation.auth.sign_in.InputAuthKt;
import com.ixleto.iot.presentation.auth.sign_in.SelectAuthKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlagBoundDispatcher implements Function2 {

    public final /* synthetic */ int kind;
    public final /* synthetic */ M0.s_2 layoutState;
    public final /* synthetic */ boolean visible;
    public final /* synthetic */ Function0 onAction;
    public final /* synthetic */ int widthDp;
    public final /* synthetic */ int heightDp;

    /**
     * Kind comes last in the parameter list but is stored first; widthDp and heightDp are
     * forwarded unchanged to whichever target the kind selects.
     */
    public /* synthetic */ FlagBoundDispatcher(M0.s_2 layoutState, boolean visible, Function0 onAction, int widthDp, int heightDp, int kind) {
        this.kind = kind;
        this.layoutState = layoutState;
        this.visible = visible;
        this.onAction = onAction;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        boolean visible = this.visible;
        Function0 onAction = this.onAction;
        M0.s_2 layoutState = this.layoutState;
        // Kind 0 goes to the input-auth button and kind 1 to the new-account button; any other
        // value, for example 2, goes to the sign-in button in the default branch.
        switch (kind) {
            case 0:
                return InputAuthKt.authActionButtonContent(layoutState, visible, onAction, this.widthDp, this.heightDp, (z0.n_2) composer, ((Integer) changed).intValue());
            case 1:
                return SelectAuthKt.createNewAccountButtonContent(layoutState, visible, onAction, this.widthDp, this.heightDp, (z0.n_2) composer, ((Integer) changed).intValue());
            default:
                return SelectAuthKt.googleSignInButtonContent(layoutState, visible, onAction, this.widthDp, this.heightDp, (z0.n_2) composer, ((Integer) changed).intValue());
        }
    }
}
