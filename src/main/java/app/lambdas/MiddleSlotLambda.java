/*
 * Pairs an M0.s_2 value and a Function0 callback with two int flag words so that a Function2 can
 * call one of three button composables with the Composer and int given at call time. Variants 0
 * and 1 pick the two middle-controls buttons, and any other value picks the launcher screen
 * button. The callback is only passed along and is never run here.
 */
package app.lambdas;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.launcher.LauncherScreenKt;
import com.gardaria.core.presentation.controls.MiddleControlsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MiddleSlotLambda implements Function2 {
    public MiddleSlotLambda(M0.s_2 screenScope, Function0 function0, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.screenScope = screenScope;
        this.function0 = function0;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public final int variant;
    public final M0.s_2 screenScope;
    public final Function0 function0;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Casts happen before dispatching: a non-Composer first argument, or a null or non-Integer
     * second argument, throws on every branch.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                return MiddleControlsKt.restartActionButton(this.screenScope, this.function0, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return MiddleControlsKt.restartActionButton2(this.screenScope, this.function0, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return LauncherScreenKt.restartLauncherButton(this.screenScope, this.function0, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
