/*
 * Adapts a text field's captured callback, Q0_2 value and two c0_2 holders into the three-argument
 * content lambda Compose expects. It forwards them, with the incoming first argument, composer and
 * change mask, to either the drop-down menu content renderer or the menu box content renderer.
 */
package app.widgets.textfield;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.widgets.input.AppTextFieldKt;

import d0.x;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import app.compose.theme.r1_2;

import z0.Q0_2;
import z0.c0_2;

public final class TextFieldContentLambda implements Function3 {
    // 0 renders the menu content, 1 the menu box content
    public final int i;
    public final Function1 state;
    public final Q0_2 scope;
    public final c0_2 leading;
    public final c0_2 trailing;

    /**
     * The two constructors differ only in the order of their first two parameters. The compiler
     * picks one, and so fixes i, from the static types at the call site: Q0_2 first gives 0,
     * Function1 first gives 1.
     */
    public TextFieldContentLambda(Q0_2 scope, Function1 state, c0_2 leading, c0_2 trailing) {
        this.i = 0;
        this.scope = scope;
        this.state = state;
        this.leading = leading;
        this.trailing = trailing;
    }

    public TextFieldContentLambda(Function1 state, Q0_2 scope, c0_2 leading, c0_2 trailing) {
        this.i = 1;
        this.state = state;
        this.scope = scope;
        this.leading = leading;
        this.trailing = trailing;
    }

    @Override // Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.i) {
            case 0:
                return AppTextFieldKt.dropDownMenuContent(
                        this.scope,
                        this.state,
                        this.leading,
                        this.trailing,
                        (x) obj,
                        (Composer) obj2,
                        (Integer) obj3);
            default:
                // The argument order flips here to state before scope, mirroring the order of the
                // variant 1 constructor.
                return AppTextFieldKt.dropDownMenuBoxContent(
                        this.state,
                        this.scope,
                        this.leading,
                        this.trailing,
                        (r1_2) obj,
                        (Composer) obj2,
                        (Integer) obj3);
        }
    }
}
