/*
 * Draws Y2_2.b with null and zero arguments or calls V, depending on what S returns, then stores
 * an IntArgScreenLambda holding the original int so restartGradientLoading can run this same
 * function again.
 */
package com.ixleto.iot.presentation.widgets;

import ed.H_2;

import app.chat.background.IntArgScreenLambda;

import app.compose.theme.Y2_2;

import z0.c_2;
import z0.n_2;
import z0.q_2;
import z0.t0;

public final class GradientLoadingKt {
    public static final void GradientLoading(n_2 composer, final int i) {
        q_2 composerImpl = (q_2) composer;
        composerImpl.e0(1367119944);
        int i2 = i & 1;
        boolean z = false;
        // z depends on the whole value, not just bit 0: i = 2 gives i2 = 0 with z true, and i = 0
        // gives both false.
        if (i != 0) {
            z = true;
        }
        if (composerImpl.S(i2, z)) {
            Y2_2.b(null, 0L, 0.0f, 0L, 0, composerImpl, 0, 31);
        } else {
            composerImpl.V();
        }
        t0 scopeWhichDelegateesTo = composerImpl.u();
        // u() may return null, in which case no restart lambda is stored.
        if (scopeWhichDelegateesTo != null) {
            scopeWhichDelegateesTo.d = new IntArgScreenLambda(i, 9);
        }
    }

    private static final H_2 GradientLoading$lambda$0(int i, n_2 composer, int changed) {
        // Bit 0 is forced on before the value goes through c_2.F, so a stored i of 2 comes back in
        // as c_2.F(3).
        GradientLoading(composer, c_2.F(i | 1));
        return H_2.a;
    }

    // Entry point used by the recompose callback to restart the composable.
    public static H_2 restartGradientLoading(int i, n_2 composer, int changed) {
        return GradientLoading$lambda$0(i, composer, changed);
    }

}
