/*
 * Runs one of three two-argument calls, chosen by the selector fixed at construction. Each
 * instance holds one boolean and one object. invoke casts that object and its own two arguments to
 * the types the chosen target expects, so an instance only works with the selector it was built
 * for.
 */
package app.ui.lambdas2;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.appwidget.config.AWSettingsKt;
import com.gardaria.core.presentation.map.MapScreenKt;

import z0.Q0_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AWSettingsLambda2 implements Function2 {
    public final int selector;
    public final boolean val$enabled;
    public final Object value;

    public AWSettingsLambda2(Object obj, boolean z, int i) {
        this.selector = i;
        this.val$enabled = z;
        this.value = obj;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        // Selector 0 goes to the map screen, 1 to o3.A_2.b, and every other value (2, 7 or -1
        // alike) reaches the settings call in the default branch.
        int i = this.selector;
        boolean z = this.val$enabled;
        Object obj3 = this.value;
        switch (i) {
            case 0:
                return MapScreenKt.stateContentRestartLambda(z, (Q0_2) obj3, (Composer) obj, (Integer) obj2);
            case 1:
                Function2 function2 = (Function2) obj3;
                Composer composer = (Composer) obj;
                // null check on the changed-flags argument
                ((Integer) obj2).getClass();
                o3.A_2.b(z, function2, composer, z0.c_2.F(1));
                return Unit.INSTANCE;
            default:
                return AWSettingsKt.settingsRestartLambda(z, (Function1) obj3, (Composer) obj, (Integer) obj2);
        }
    }

    /**
     * This constructor always sets selector 1 whatever its third argument is, so the stored object
     * is always a Function2.
     */
    public AWSettingsLambda2(boolean z, Function2 function2, int i) {
        this.selector = 1;
        this.val$enabled = z;
        this.value = function2;
    }
}
