/*
 * Holds two static composable lambdas for the step editor screen: one draws a back-arrow icon and
 * one draws a done icon. Each lambda is built once when the class loads and is returned by a
 * getter whose name carries the lambda's integer key. Both bodies take the same $changed check and
 * then either draw their icon or skip.
 */
package com.gardaria.core.presentation.step.editor;

import H0.i_2;

import app.ui.screens.ComposableSingletonDispatcher;

import com.gardaria.core.R;

import ed.Unit;

import p0.b_2;

import td.Function2;

import app.compose.theme.IconKt;

import z0.Composer;
import z0.ComposerImpl;

public final class ComposableSingletons$EditStepScreenKt {
    public static final ComposableSingletons$EditStepScreenKt INSTANCE = new ComposableSingletons$EditStepScreenKt();

    /**
     * The key -1728982958 matches the getLambda$_1728982958 getter, where the underscore stands
     * for the minus sign.
     */
    private static Function2 arrowBackIconLambda = new i_2(new ComposableSingletonDispatcher(4), false, -1728982958);

    private static Function2 doneIconLambda = new i_2(new ComposableSingletonDispatcher(5), false, -1513164154);

    // Entry points through which the shared dispatcher runs the lambda bodies below.
    public static Unit editStepArrowBackIcon(Composer _composer, int $changed) {
        return editStepArrowBackIconContent(_composer, $changed);
    }

    public static Unit doneIcon(Composer _composer, int $changed) {
        return doneIconContent(_composer, $changed);
    }

    private static final Unit doneIconContent(Composer _composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) _composer;
        // Only a $changed whose low two bits equal 2 makes the second argument false. For example,
        // $changed = 2 gives false, while 0 or 3 give true; bit 1 is passed on its own as the
        // first argument.
        if (composerImpl.S($changed & 1, ($changed & 3) != 2)) {
            // Both icon bodies pass null, null and 0L after the drawable and end with 48 and 12,
            // so the two icons differ only in the drawable resource.
            IconKt.b(b_2.q(R.drawable.ic_done, composerImpl), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit editStepArrowBackIconContent(Composer _composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) _composer;
        if (composerImpl.S($changed & 1, ($changed & 3) != 2)) {
            IconKt.b(b_2.q(R.drawable.ic_arrow_back, composerImpl), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getLambda$_1728982958$core_gmsRelease() {
        return arrowBackIconLambda;
    }

    public final Function2 getLambda$_1513164154$core_gmsRelease() {
        return doneIconLambda;
    }
}
