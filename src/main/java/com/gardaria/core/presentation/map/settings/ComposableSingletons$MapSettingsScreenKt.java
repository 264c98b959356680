/*
 * Holds two statically built lambda objects for the map settings screen: one draws the
 * map_customization title text and the other draws the back-navigation arrow icon. The static
 * initializer wraps each body in an i_2 with a fixed integer key, and the getters hand back those
 * cached instances. invokeTitle and invokeBackIcon call the same bodies directly with a composer
 * and a change bitmask.
 */
package com.gardaria.core.presentation.map.settings;

import A.a;

import H0.i_2;

import Kd.v_2;

import com.gardaria.core.R;

import ed.H_2;

import o3.j_2;

import p0.b_2;

import td.f_2;

import v1.P_2;

import app.compose.theme.K4_2;
import app.compose.theme.N1_2;
import app.compose.theme.g0_2;
import app.compose.theme.j0_2;

import z0.n_2;
import z0.q_2;

import z1.r_2;

public final class ComposableSingletons$MapSettingsScreenKt {
    public static final ComposableSingletons$MapSettingsScreenKt INSTANCE = new ComposableSingletons$MapSettingsScreenKt();
    private static f_2 _lambda$_1219812936;
    private static f_2 lambda$1506266290;

    static {
        v_2 titleBlock = new v_2(28);
        // The integer key equals the number in the field and getter names, which keeps each lambda
        // paired with its accessor.
        _lambda$_1219812936 = new i_2(titleBlock, false, -1219812936);
        v_2 backIconBlock = new v_2(29);
        lambda$1506266290 = new i_2(backIconBlock, false, 1506266290);
    }

    // Entry point for the title lambda
    public static H_2 invokeTitle(n_2 composer, int changed) {
        return lambda__1219812936$lambda$0(composer, changed);
    }

    // Entry point for the back icon lambda
    public static H_2 invokeBackIcon(n_2 composer, int changed) {
        return lambda_1506266290$lambda$1(composer, changed);
    }

    private static final H_2 lambda_1506266290$lambda$1(n_2 composer, int changed) {
        // If the low two bits of changed equal 2, shouldExecute is false. For example, 2 gives
        // false, while 0, 1 or 3 give true.
        boolean shouldExecute = (changed & 3) != 2;
        // Only the lowest bit is kept, so changed 3 yields 1 and changed 2 yields 0.
        int forceFlag = changed & 1;
        q_2 composerImpl = (q_2) composer;
        // The icon is drawn only when S returns true for these two flags; otherwise V is called
        // instead.
        if (composerImpl.S(forceFlag, shouldExecute)) {
            N1_2.b(b_2.q(R.drawable.ic_arrow_navigate_back, composerImpl), null, null,
                    ((g0_2) composerImpl.l(j0_2.a)).o, composerImpl, 48, 4);
        } else {
            composerImpl.V();
        }
        return H_2.a;
    }

    private static final H_2 lambda__1219812936$lambda$0(n_2 composer, int changed) {
        boolean shouldExecute = (changed & 3) != 2;
        int forceFlag = changed & 1;
        q_2 composerImpl = (q_2) composer;
        if (composerImpl.S(forceFlag, shouldExecute)) {
            // The title text is read from the map_customization string resource through the
            // current composer.
            String text = j_2.q(composerImpl, R.string.map_customization);
            // The style takes a.F(16) as its second argument, and the trailing 16777213 is passed
            // as a bitmask alongside the other defaulted arguments.
            P_2 style = new P_2(0L, a.F(16), null, null, null, 0L, null, 0, 0L, 16777213);
            K4_2.b(text, null, 0L, 0L, null, new r_2(700), null, 0L, null, 0L, 0, false, 0, 0, null, style,
                    composerImpl, 196608, 1572864, 65502);
        } else {
            composerImpl.V();
        }
        return H_2.a;
    }

    public final f_2 getLambda$_1219812936$core_gmsRelease() {
        return _lambda$_1219812936;
    }

    public final f_2 getLambda$1506266290$core_gmsRelease() {
        return lambda$1506266290;
    }
}
