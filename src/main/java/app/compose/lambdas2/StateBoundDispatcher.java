/*
 * Captures the values for an input field and forwards them, with the two incoming arguments, to
 * one of two content functions. Two constructors take the same parameter types in a different
 * order, and that order sets the kind: R0.h_2 before the boolean flag gives kind 0, and the flag
 * before R0.h_2 gives kind 1. Both branches pass the same arguments in the same order, so only the
 * target differs.
 */
package app.compose.lambdas2;

import com.ixleto.iot.presentation.auth.sign_in.InputAuthKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StateBoundDispatcher implements Function2 {

    public final /* synthetic */ int kind;
    public final /* synthetic */ R0.h_2 host;
    public final /* synthetic */ M0.s_2 layoutState;
    public final /* synthetic */ String title;
    public final /* synthetic */ Function1 content;
    public final /* synthetic */ Function0 onAction;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ boolean compact;
    public final /* synthetic */ int width;
    public final /* synthetic */ int height;

    /**
     * Kind 0 overload, where host precedes enabled; swapping those two arguments at a call site
     * selects the other constructor and so the secondary function.
     */
    public /* synthetic */ StateBoundDispatcher(M0.s_2 layoutState, String title, Function1 content, Function0 onAction, R0.h_2 host, boolean enabled, boolean compact, int width, int height) {
        this.kind = 0;
        this.layoutState = layoutState;
        this.title = title;
        this.content = content;
        this.onAction = onAction;
        this.host = host;
        this.enabled = enabled;
        this.compact = compact;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        String title = this.title;
        M0.s_2 layoutState = this.layoutState;
        int width = this.width;
        boolean compact = this.compact;
        boolean enabled = this.enabled;
        R0.h_2 host = this.host;
        Function0 onAction = this.onAction;
        Function1 content = this.content;
        // Kind 0 calls the primary input function; any other kind, which only the second
        // constructor produces, calls the secondary one.
        switch (kind) {
            case 0:
                return InputAuthKt.inputFieldContent(layoutState, title, content, onAction, host, enabled, compact, width, this.height, (z0.n_2) composer, ((Integer) changed).intValue());
            default:
                return InputAuthKt.secondaryInputFieldContent(layoutState, title, content, onAction, host, enabled, compact, width, this.height, (z0.n_2) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Kind 1 overload; it stores the same values as kind 0. For example, new
     * StateBoundDispatcher(ls, "t", c, a, true, h, false, 10, 20) and new StateBoundDispatcher(ls,
     * "t", c, a, h, true, false, 10, 20) differ only in which function invoke calls.
     */
    public /* synthetic */ StateBoundDispatcher(M0.s_2 layoutState, String title, Function1 content, Function0 onAction, boolean enabled, R0.h_2 host, boolean compact, int width, int height) {
        this.kind = 1;
        this.layoutState = layoutState;
        this.title = title;
        this.content = content;
        this.onAction = onAction;
        this.enabled = enabled;
        this.host = host;
        this.compact = compact;
        this.width = width;
        this.height = height;
    }
}
