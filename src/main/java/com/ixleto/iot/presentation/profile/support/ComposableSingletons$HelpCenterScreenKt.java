/*
 * Draws the help center answer icon from the ic_answer drawable. The class also keeps one f_2
 * wrapper, built once at class load around dispatcher 24, for callers that use
 * getHelpAnswerIconLambda instead of composeHelpAnswerIcon.
 */
package com.ixleto.iot.presentation.profile.support;

import app.compose.lambdas.ScreenFunctionDispatcher;

import H0.i_2;

import com.ixleto.iot.AppResources;

import ed.H_2;

import p0.b_2;

import td.f_2;

import app.compose.theme.N1_2;

import z0.n_2;
import z0.q_2;

public final class ComposableSingletons$HelpCenterScreenKt {
    public static final ComposableSingletons$HelpCenterScreenKt INSTANCE = new ComposableSingletons$HelpCenterScreenKt();
    private static f_2 helpAnswerIconLambda;

    public static H_2 composeHelpAnswerIcon(n_2 composer, int i) {
        return helpAnswerIconContent(composer, i);
    }

    static {
        ScreenFunctionDispatcher screenFunctionDispatcher = new ScreenFunctionDispatcher(24);
        i_2 cli = new i_2(screenFunctionDispatcher, false, 803664802);
        helpAnswerIconLambda = cli;
    }

    private static final H_2 helpAnswerIconContent(n_2 $composer, int $changed) {
        boolean z = ($changed & 3) != 2;
        int i = $changed & 1;
        q_2 $composer3 = (q_2) $composer;
        // Draw only when the composer cannot skip this group
        if ($composer3.S(i, z)) {
            // The drawable resolved by b_2.q goes to N1_2.b with two nulls and 0L. The mask test
            // above decides whether this runs or V is called.
            N1_2.b(b_2.q(AppResources.drawable.ic_answer, $composer3), null, null, 0L, $composer3, 48, 12);
        } else {
            $composer3.V();
        }
        return H_2.a;
    }

    public final f_2 getHelpAnswerIconLambda() {
        return helpAnswerIconLambda;
    }
}
