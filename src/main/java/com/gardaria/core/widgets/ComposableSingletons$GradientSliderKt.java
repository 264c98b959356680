/*
 * Holds one Compose content lambda, built once in the static initializer by wrapping
 * gradientSliderContent in i_2 with key 606020516 and returned by a getter. The lambda draws
 * nothing: when S on the composer returns true it returns at once, and otherwise it calls V.
 */
package com.gardaria.core.widgets;

import H0.i_2;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import z0.q_2;

public final class ComposableSingletons$GradientSliderKt {
    public static final ComposableSingletons$GradientSliderKt INSTANCE = new ComposableSingletons$GradientSliderKt();

    private static Function2<Composer, Integer, Unit> lambda$606020516;

    public static Unit gradientSliderContent(Composer composer, int changed) {
        gradientSliderLambda(composer, changed);
        return Unit.INSTANCE;
    }

    private static final Unit gradientSliderLambda(Composer composer, int changed) {
        // The group is skipped unless Compose asks for the content to run.
        boolean shouldRun = (changed & 3) != 2;
        // Bit 0 of changed goes to S with shouldRun; changed = 2 gives shouldRun false and
        // forceFlag 0, and changed = 3 gives shouldRun true and forceFlag 1.
        int forceFlag = changed & 1;
        q_2 composerImpl = (q_2) composer;
        if (!composerImpl.S(forceFlag, shouldRun)) {
            composerImpl.V();
        }
        return Unit.INSTANCE;
    }

    static {
        Function2<Composer, Integer, Unit> content = ComposableSingletons$GradientSliderKt::gradientSliderContent;
        // Runs once when the class loads, so the getter hands back this same wrapper on every
        // call.
        lambda$606020516 = new i_2(content, false, 606020516);
    }

    public final Function2<Composer, Integer, Unit> getLambda$606020516$core_gmsRelease() {
        return lambda$606020516;
    }
}
