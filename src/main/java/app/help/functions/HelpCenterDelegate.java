/*
 * A three-argument composable callback that forwards its stored state, its two actions and its
 * callback to one of two help-center content functions. The variant fixed at construction picks
 * the branch. Variant 0 casts the scope to f0.c_2 and calls animatedActionsContent. Any other
 * value casts the scope to x and calls scopedActionsContent.
 */
package app.help.functions;

import com.ixleto.iot.presentation.profile.support.HelpCenterScreenKt;

import d0.x;

import z0.Q0_2;
import z0.n_2;

public final class HelpCenterDelegate implements td.g_2 {
    public final int variant;
    public final Q0_2 state;
    public final td.a firstAction;
    public final td.a secondAction;
    public final td.d_2 callback;

    public HelpCenterDelegate(Q0_2 state, td.a firstAction, td.a secondAction, td.d_2 callback, int variant) {
        this.variant = variant;
        this.state = state;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object scopeObj, Object composerObj, Object changedObj) {
        // The composer is always cast to n_2, and the third argument is unboxed as an Integer, so
        // a null there throws. A scope whose type does not match the chosen variant throws
        // ClassCastException.
        switch (this.variant) {
            case 0: {
                f0.c_2 scope = (f0.c_2) scopeObj;
                n_2 composer = (n_2) composerObj;
                int intValue = ((Integer) changedObj).intValue();
                return HelpCenterScreenKt.animatedActionsContent(this.state, this.firstAction, this.secondAction, this.callback, scope, composer, intValue);
            }
            default: {
                x scope = (x) scopeObj;
                n_2 composer = (n_2) composerObj;
                int intValue = ((Integer) changedObj).intValue();
                return HelpCenterScreenKt.scopedActionsContent(this.state, this.firstAction, this.secondAction, this.callback, scope, composer, intValue);
            }
        }
    }
}
