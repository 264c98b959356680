/*
 * A back-press callback whose enabled state goes to the superclass. On each press it reads the
 * current value held by onBack and invokes it as a no-argument action, so later updates to that
 * holder take effect.
 */
package app.ui.callbacks;

import D.t_2;

import z0.c0_2;

public final class BackCallbackHandler extends t_2 {
    public final c0_2 onBack;

    public BackCallbackHandler(c0_2 onBack, boolean z) {
        super(z);
        this.onBack = onBack;
    }

    @Override
    public final void handleOnBackPressed() {
        ((td.a) this.onBack.getValue()).invoke();
    }
}
