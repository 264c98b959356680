/*
 * Renders one of three UI test contents (a state row, a state switch or a state dialog) as a
 * Function2 of composer and change flags. The two stored c0_2 values are passed in constructor
 * order.
 */
package app.ui.callbacks2;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;

import kotlin.jvm.functions.Function2;

import z0.c0_2;

public final class ScreenPairLambda implements Function2 {

    public final int kind;
    public final c0_2 first;
    public final c0_2 second;

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changed).intValue();
        // Kind 0 selects the row, 1 the switch, and any other value the dialog. Arguments are cast
        // before the switch, so wrong types fail for every kind.
        switch (kind) {
            case 0:
                return UiTestSettingsScreenKt.stateRowContent(this.first, this.second, composer, intValue);
            case 1:
                return UiTestSettingsScreenKt.stateSwitchContent(this.first, this.second, composer, intValue);
            default:
                return UiTestSettingsScreenKt.stateDialogContent(this.first, this.second, composer, intValue);
        }
    }

    public ScreenPairLambda(c0_2 first, c0_2 second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
