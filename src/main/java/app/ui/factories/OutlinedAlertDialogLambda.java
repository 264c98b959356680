/*
 * Adapts a two-argument function to one of two dialog tile card builders. Variant 0 calls
 * buildDialogTileCard and any other value calls buildDialogTileCardAlt. Both builders receive the
 * captured ScreenScope first, then the title, message, button texts and three callbacks, and last
 * the Composer and Integer passed to invoke.
 */
package app.ui.factories;

import scope.ScreenScope;

import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialogKt;

import functions.Function0;
import functions.Function2;

import runtime.Composer;

public final class OutlinedAlertDialogLambda implements Function2 {
    public final int variant;
    public final ScreenScope state;
    public final String title;
    public final String message;
    public final String confirmText;
    public final String dismissText;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final Function0 content;

    /**
     * The first parameter is stored as state and the trailing int as variant.
     */
    public OutlinedAlertDialogLambda(ScreenScope screenScope, String str, String str2, String str3, String str4, Function0 function0, Function0 function02, Function0 function03, int i) {
        this.variant = i;
        this.state = screenScope;
        this.title = str;
        this.message = str2;
        this.confirmText = str3;
        this.dismissText = str4;
        this.onConfirm = function0;
        this.onDismiss = function02;
        this.content = function03;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // A null or non-Integer second argument fails here, before any builder runs.
                    int intValue = (Integer) obj2;
                    return OutlinedAlertDialogKt.buildDialogTileCard(this.state, this.title, this.message, this.confirmText, this.dismissText, this.onConfirm, this.onDismiss, this.content, composer, intValue);
                }
            // Every nonzero variant, negative ones included, takes the alternate builder.
            default:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj2;
                    return OutlinedAlertDialogKt.buildDialogTileCardAlt(this.state, this.title, this.message, this.confirmText, this.dismissText, this.onConfirm, this.onDismiss, this.content, composer, intValue);
                }
        }
    }
}
