/*
 * Holds one Compose content lambda that draws the edit icon. It is built once in the static
 * initializer by wrapping editIconContent in i_2 with key -1878639254, and a getter returns it.
 * When S on the composer returns true, it loads R.drawable.ic_edit through b_2.q and passes it to
 * N1_2.b together with the o field of the g0_2 value read through l(j0_2.a). Otherwise it calls V.
 */
package com.gardaria.core.widgets.layouts;

import H0.i_2;

import androidx.compose.runtime.Composer;

import com.gardaria.core.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import p0.b_2;

import app.compose.theme.N1_2;
import app.compose.theme.g0_2;
import app.compose.theme.j0_2;

import z0.q_2;

public final class ComposableSingletons$EditTileKt {
    public static final ComposableSingletons$EditTileKt INSTANCE = new ComposableSingletons$EditTileKt();

    private static Function2<Composer, Integer, Unit> _lambda$_1878639254;

    public static Unit editIconContent(Composer composer, int changed) {
        editIconLambda(composer, changed);
        return Unit.INSTANCE;
    }

    private static final Unit editIconLambda(Composer composer, int changed) {
        // The icon is drawn only when Compose asks for the content to run.
        boolean shouldRun = (changed & 3) != 2;
        // For changed = 2, shouldRun is false and forceFlag is 0; for changed = 1, shouldRun is
        // true and forceFlag is 1.
        int forceFlag = changed & 1;
        q_2 composerImpl = (q_2) composer;
        if (composerImpl.S(forceFlag, shouldRun)) {
            // The second and third arguments are null and the last two are fixed at 48 and 4, so
            // only the drawable and the o value vary between calls.
            N1_2.b(b_2.q(R.drawable.ic_edit, composerImpl), null, null, ((g0_2) composerImpl.l(j0_2.a)).o, composerImpl, 48, 4);
        } else {
            composerImpl.V();
        }
        return Unit.INSTANCE;
    }

    static {
        Function2<Composer, Integer, Unit> content = ComposableSingletons$EditTileKt::editIconContent;
        // Runs once when the class loads, so every call to the getter returns the same wrapper.
        _lambda$_1878639254 = new i_2(content, false, -1878639254);
    }

    public final Function2<Composer, Integer, Unit> getLambda$_1878639254$core_gmsRelease() {
        return _lambda$_1878639254;
    }
}
