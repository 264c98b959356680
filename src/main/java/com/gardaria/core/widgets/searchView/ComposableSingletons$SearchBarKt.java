/*
 * Holds two Compose content lambdas for the search bar, each built once in its own static
 * initializer and returned by its own getter. The leading lambda draws the icon from p.h() and the
 * trailing lambda the icon from M_2.h(), both through N1_2.c with the same fixed arguments. When S
 * on the composer returns false, each of them calls V instead. The field names do not show which
 * lambda is which: _lambda$_1989915147 holds the trailing lambda and lambda$1404206733 the leading
 * one.
 */
package com.gardaria.core.widgets.searchView;

import H0.i_2;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import o3.M_2;

import org.eclipse.paho.client.mqttv3.p;

import app.compose.theme.N1_2;

import z0.q_2;

public final class ComposableSingletons$SearchBarKt {
    public static final ComposableSingletons$SearchBarKt INSTANCE = new ComposableSingletons$SearchBarKt();

    private static Function2<Composer, Integer, Unit> _lambda$_1989915147;

    private static Function2<Composer, Integer, Unit> lambda$1404206733;

    public static Unit searchBarLeadingContent(Composer composer, int changed) {
        searchBarLeadingLambda(composer, changed);
        return Unit.INSTANCE;
    }

    public static Unit searchBarTrailingContent(Composer composer, int changed) {
        searchBarTrailingLambda(composer, changed);
        return Unit.INSTANCE;
    }

    private static final Unit searchBarLeadingLambda(Composer composer, int changed) {
        // The icon is drawn only when Compose asks for the content to run.
        boolean shouldRun = (changed & 3) != 2;
        // With changed = 3, shouldRun is true and forceFlag is 1; with changed = 2, shouldRun is
        // false and forceFlag is 0.
        int forceFlag = changed & 1;
        q_2 composerImpl = (q_2) composer;
        if (composerImpl.S(forceFlag, shouldRun)) {
            // Passes 0L and the fixed values 48 and 12 along with the icon; the two lambdas differ
            // only in where the icon comes from.
            N1_2.c(p.h(), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.V();
        }
        return Unit.INSTANCE;
    }

    private static final Unit searchBarTrailingLambda(Composer composer, int changed) {
        // The icon is drawn only when Compose asks for the content to run.
        boolean shouldRun = (changed & 3) != 2;
        int forceFlag = changed & 1;
        q_2 composerImpl = (q_2) composer;
        if (composerImpl.S(forceFlag, shouldRun)) {
            N1_2.c(M_2.h(), null, null, 0L, composerImpl, 48, 12);
        } else {
            composerImpl.V();
        }
        return Unit.INSTANCE;
    }

    static {
        Function2<Composer, Integer, Unit> trailingContent = ComposableSingletons$SearchBarKt::searchBarTrailingContent;
        // Key -1989915147 belongs to the trailing content, so code that needs the trailing icon
        // must use getLambda$_1989915147$core_gmsRelease.
        _lambda$_1989915147 = new i_2(trailingContent, false, -1989915147);
    }

    static {
        Function2<Composer, Integer, Unit> leadingContent = ComposableSingletons$SearchBarKt::searchBarLeadingContent;
        // Key 1404206733 belongs to the leading content, which
        // getLambda$1404206733$core_gmsRelease returns.
        lambda$1404206733 = new i_2(leadingContent, false, 1404206733);
    }

    public final Function2<Composer, Integer, Unit> getLambda$_1989915147$core_gmsRelease() {
        return _lambda$_1989915147;
    }

    public final Function2<Composer, Integer, Unit> getLambda$1404206733$core_gmsRelease() {
        return lambda$1404206733;
    }
}
