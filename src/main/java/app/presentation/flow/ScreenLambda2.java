/*
 * Holds two callbacks and forwards them to one of two renderers chosen by kind: the debug menu
 * dialog or the permission dialog. Each call also gets the first invoke argument cast to n_2 and
 * the second unboxed to int.
 */
package app.presentation.flow;

import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.devices.CodeScannerScreenKt;

import td.a;

import z0.n_2;

public final class ScreenLambda2 implements td.f_2 {
    // Selects the lambda body run by invoke.
    public final int kind;
    public final a first;
    public final a second;

    public ScreenLambda2(a function0, a function02, int i) {
        this.kind = i;
        this.first = function0;
        this.second = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        n_2 composer = (n_2) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                return DebugMenuScreenKt.debugMenuDialog(this.first, this.second, composer, intValue);
            // Every kind other than 0, negatives included, ends up in renderPermissionDialog.
            default:
                return CodeScannerScreenKt.renderPermissionDialog(this.first, this.second, composer, intValue);
        }
    }
}
