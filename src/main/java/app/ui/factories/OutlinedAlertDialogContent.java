/*
 * Adapts a three-argument function to one of two dialog tile content builders. The variant fixed
 * at construction picks buildTileContent for 0 and buildTileContentAlt for every other value.
 * invoke casts its arguments to an AccessControlScope, a Composer and an Integer, and passes them
 * after the captured title, message, button texts and three callbacks.
 */
package app.ui.factories;

import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialogKt;

import layout.AccessControlScope;

import functions.Function0;
import functions.Function3;

import runtime.Composer;

public final class OutlinedAlertDialogContent implements Function3 {
    public final int variant;
    public final String title;
    public final String message;
    public final String confirmText;
    public final String dismissText;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final Function0 content;

    /**
     * The trailing int becomes variant, while the strings and functions keep their argument order
     * in the fields.
     */
    public OutlinedAlertDialogContent(String str, String str2, String str3, String str4, Function0 function0, Function0 function02, Function0 function03, int i) {
        this.variant = i;
        this.title = str;
        this.message = str2;
        this.confirmText = str3;
        this.dismissText = str4;
        this.onConfirm = function0;
        this.onDismiss = function02;
        this.content = function03;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                {
                    AccessControlScope accessControlScope = (AccessControlScope) obj;
                    Composer composer = (Composer) obj2;
                    // Unboxing throws NullPointerException on a null third argument, and the cast
                    // throws ClassCastException on a non-Integer one.
                    int intValue = (Integer) obj3;
                    return OutlinedAlertDialogKt.buildTileContent(this.title, this.message, this.confirmText, this.dismissText, this.onConfirm, this.onDismiss, this.content, accessControlScope, composer, intValue);
                }
            // Any variant other than 0, negatives included, lands here.
            default:
                {
                    AccessControlScope accessControlScope = (AccessControlScope) obj;
                    Composer composer = (Composer) obj2;
                    int intValue = (Integer) obj3;
                    return OutlinedAlertDialogKt.buildTileContentAlt(this.title, this.message, this.confirmText, this.dismissText, this.onConfirm, this.onDismiss, this.content, accessControlScope, composer, intValue);
                }
        }
    }
}
