/*
 * Draws a drop-down text field, either the UI test select field or the shared app text field, as a
 * Function2 of composer and change flags. Both builders receive the same label, options, hint,
 * change callback and line limits in the same order. The constructor used decides kind, and
 * minLines and maxLines are passed through untouched.
 */
package app.ui.callbacks2;

import M0.s_2;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.widgets.input.AppTextFieldKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextFieldLambda implements Function2 {

    public final s_2 label;
    public final List options;
    public final String hint;
    public final Function1 onChange;
    public final int minLines;
    public final int maxLines;
    public final int kind;

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return UiTestSettingsScreenKt.selectTextField(this.label, this.options, this.hint, this.onChange, this.minLines, this.maxLines, (Composer) composer, ((Integer) changed).intValue());
            default:
                return AppTextFieldKt.redrawDropDownAppTextField(this.label, this.options, this.hint, this.onChange, this.minLines, this.maxLines, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Kind 0 takes the callback before the hint. Swapping the String and Function1 arguments
     * selects the other overload, and with it the other builder.
     */
    public TextFieldLambda(s_2 label, List options, Function1 onChange, String hint, int minLines, int maxLines) {
        this.kind = 0;
        this.label = label;
        this.options = options;
        this.onChange = onChange;
        this.hint = hint;
        this.minLines = minLines;
        this.maxLines = maxLines;
    }

    /**
     * Kind 1: hint before callback, the same order both builder calls in invoke use.
     */
    public TextFieldLambda(s_2 label, List options, String hint, Function1 onChange, int minLines, int maxLines) {
        this.kind = 1;
        this.label = label;
        this.options = options;
        this.hint = hint;
        this.onChange = onChange;
        this.minLines = minLines;
        this.maxLines = maxLines;
    }
}
