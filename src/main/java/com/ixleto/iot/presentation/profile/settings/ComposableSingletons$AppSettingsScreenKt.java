/*
 * Produces three settings-screen text items (app language, theme and dynamic color), each from a
 * string resource id. A static block builds three f_2 wrappers once per class load, and the
 * instance getters return them. Callers can instead use the public static compose methods, which
 * pass the composer and change mask unchanged to the matching private content method. Every
 * content method tests the mask before drawing and returns H_2.a on both branches.
 */
package com.ixleto.iot.presentation.profile.settings;

import app.compose.lambdas.ScreenFunctionDispatcher;

import G1.k_2;

import H0.i_2;

import M0.p;
import M0.s_2;

import androidx.compose.foundation.layout.d_2;

import com.ixleto.iot.AppResources;

import ed.H_2;

import o3.j_2;

import td.f_2;

import v1.P_2;

import app.compose.theme.K4_2;
import app.compose.theme.Q4_2;
import app.compose.theme.S4_2;

import z0.n_2;
import z0.q_2;

public final class ComposableSingletons$AppSettingsScreenKt {
    public static final ComposableSingletons$AppSettingsScreenKt INSTANCE = new ComposableSingletons$AppSettingsScreenKt();
    private static f_2 languageLambda;
    private static f_2 themeLambda;
    private static f_2 dynamicColorLambda;

    public static H_2 composeThemeLabel(n_2 composer, int i) {
        return themeLabelContent(composer, i);
    }

    public static H_2 composeDynamicColorLabel(n_2 composer, int i) {
        return dynamicColorLabelContent(composer, i);
    }

    public static H_2 composeLanguageLabel(n_2 composer, int i) {
        return languageLabelContent(composer, i);
    }

    static {
        // Each wrapper gets its own dispatcher integer (16, 17, 18) and its own i_2 integer, so
        // every getter call returns the same object.
        ScreenFunctionDispatcher screenFunctionDispatcher = new ScreenFunctionDispatcher(16);
        i_2 cli = new i_2(screenFunctionDispatcher, false, 615003029);
        languageLambda = cli;
        ScreenFunctionDispatcher screenFunctionDispatcher2 = new ScreenFunctionDispatcher(17);
        i_2 cli2 = new i_2(screenFunctionDispatcher2, false, -1128415760);
        themeLambda = cli2;
        ScreenFunctionDispatcher screenFunctionDispatcher3 = new ScreenFunctionDispatcher(18);
        i_2 cli3 = new i_2(screenFunctionDispatcher3, false, -1322032117);
        dynamicColorLambda = cli3;
    }

    private static final H_2 languageLabelContent(n_2 $composer, int $changed) {
        // z is false only when the low two bits of $changed are binary 10. For $changed = 2, z is
        // false and i is 0; for 3, z is true and i is 1; for 6, the result is the same as for 2. S
        // receives both values, and its answer picks the drawing branch or V.
        boolean z = ($changed & 3) != 2;
        int i = $changed & 1;
        q_2 $composer3 = (q_2) $composer;
        // Draw only when the composer cannot skip this group
        if ($composer3.S(i, z)) {
            // Unlike dynamicColorLabelContent, this call and the theme call pass a d_2.e(p.a,
            // 1.0F) modifier, new k_2(3) and style field g of the Q4_2 cast from l(S4_2.a). Their
            // trailing 48 and 65020 differ from its 0 and 131070.
            s_2 modifier = d_2.e(p.a, 1.0F);
            String asString = j_2.q($composer3, AppResources.string.app_language);
            P_2 style = ((Q4_2) $composer3.l(S4_2.a)).g;
            K4_2.b(asString, modifier, 0L, 0L, null, null, null, 0L, new k_2(3), 0L, 0, false, 0, 0, null, style, $composer3, 48, 0, 65020);
        } else {
            $composer3.V();
        }
        return H_2.a;
    }

    private static final H_2 themeLabelContent(n_2 $composer, int $changed) {
        boolean z = ($changed & 3) != 2;
        int i = $changed & 1;
        q_2 $composer3 = (q_2) $composer;
        // Draw only when the composer cannot skip this group
        if ($composer3.S(i, z)) {
            s_2 modifier = d_2.e(p.a, 1.0F);
            String asString = j_2.q($composer3, AppResources.string.theme);
            P_2 style = ((Q4_2) $composer3.l(S4_2.a)).g;
            K4_2.b(asString, modifier, 0L, 0L, null, null, null, 0L, new k_2(3), 0L, 0, false, 0, 0, null, style, $composer3, 48, 0, 65020);
        } else {
            $composer3.V();
        }
        return H_2.a;
    }

    private static final H_2 dynamicColorLabelContent(n_2 $composer, int $changed) {
        boolean z = ($changed & 3) != 2;
        int i = $changed & 1;
        q_2 $composer3 = (q_2) $composer;
        // Draw only when the composer cannot skip this group
        if ($composer3.S(i, z)) {
            // Apart from the string and the composer, every K4_2.b argument here is null, 0L, 0 or
            // false until the trailing integers.
            String asString = j_2.q($composer3, AppResources.string.theme_dynamic_color);
            K4_2.b(asString, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, $composer3, 0, 0, 131070);
        } else {
            $composer3.V();
        }
        return H_2.a;
    }

    public final f_2 getThemeLambda() {
        return themeLambda;
    }

    public final f_2 getDynamicColorLambda() {
        return dynamicColorLambda;
    }

    public final f_2 getLanguageLambda() {
        return languageLambda;
    }
}
