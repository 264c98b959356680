/*
 * Click handler for one option of a select dialog. It reports the stored value to onSelect as a
 * boxed Integer, then passes onDismiss and false to the dialog helper, in that order, and returns
 * Unit.
 */
package app.ui.callbacks2;

import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import z0.c0_2;

public final class ClickLambda implements Function0 {

    public final Function1 onSelect;
    public final int value;
    public final c0_2 onDismiss;

    @Override
    public final Object invoke() {
        Integer valueOf = Integer.valueOf(this.value);
        this.onSelect.invoke(valueOf);
        UiTestSettingsScreenKt.DialogSelectSearch$lambda$100(this.onDismiss, false);
        return Unit.INSTANCE;
    }

    public ClickLambda(Function1 onSelect, int value, c0_2 onDismiss) {
        this.onSelect = onSelect;
        this.value = value;
        this.onDismiss = onDismiss;
    }
}
