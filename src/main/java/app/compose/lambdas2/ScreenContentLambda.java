/*
 * Adapts one of three six-argument composables to a two-argument callback, passing the captured
 * owner, flag, content, level and flags plus the call-time composer and change flags. Kind 0 goes
 * to the auth selection container, 1 to a dialog history item, and any other value to a parent
 * weight option.
 */
package app.compose.lambdas2;

import M0.s_2;
import com.ixleto.iot.presentation.auth.sign_in.SelectAuthKt;
import com.ixleto.iot.presentation.device.scales.ParentWeightSelectionScreenKt;
import com.ixleto.iot.presentation.voice.dialog.DialogHistoryKt;
import td.f_2;
import z0.n_2;

public final class ScreenContentLambda implements f_2 {
    public final int kind;
    /**
     * owner and content change type with kind: an s_2 and an f_2 for kind 0, a String and a Long
     * for kind 1, a String and a td.a for the rest; a mismatch throws ClassCastException only once
     * invoke runs.
     */
    public final Object owner;
    public final boolean flag;
    public final Object content;
    public final int level;
    public final int flags;

    public ScreenContentLambda(Object owner, boolean flag, Object content, int level, int flags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
        this.content = content;
        this.level = level;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                s_2 screenScope = (s_2)this.owner;
                f_2 function2 = (f_2)this.content;
                n_2 composer = (n_2)composerArg;
                int changed = (Integer)changedArg;
                return SelectAuthKt.selectAuthContainer(screenScope, this.flag, function2, this.level, this.flags, composer, changed);
            }
            case 1: {
                String text = (String)this.owner;
                Long value = (Long)this.content;
                n_2 composer = (n_2)composerArg;
                int changed = (Integer)changedArg;
                return DialogHistoryKt.dialogHistoryItem(text, this.flag, value, this.level, this.flags, composer, changed);
            }
        }
        String label = (String)this.owner;
        td.a callback = (td.a)this.content;
        n_2 composer = (n_2)composerArg;
        int changed = (Integer)changedArg;
        return ParentWeightSelectionScreenKt.parentWeightOption(label, this.flag, callback, this.level, this.flags, composer, changed);
    }
}
