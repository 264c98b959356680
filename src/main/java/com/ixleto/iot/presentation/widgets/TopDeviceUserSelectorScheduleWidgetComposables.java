/*
 * Builds one f_2 at class load by wrapping LambdaBody(27) in i_2, and hands it out through
 * INSTANCE.getLambda; content draws the user_devices_login string through K4_2.b, passing nulls
 * and zeros for the other arguments.
 */
package com.ixleto.iot.presentation.widgets;

import H0.i_2;

import com.gardaria.core.R;

import ed.H_2;

import lambdas.LambdaBody;

import o3.j_2;

import td.f_2;

import app.compose.theme.K4_2;

import z0.n_2;
import z0.q_2;

public final class TopDeviceUserSelectorScheduleWidgetComposables {

    public static final TopDeviceUserSelectorScheduleWidgetComposables INSTANCE = new TopDeviceUserSelectorScheduleWidgetComposables();

    private static f_2 lambda;

    static {
        LambdaBody build = new LambdaBody(27);
        lambda = new i_2(build, false, -1651910573);
    }

    // Entry point used by the lambda body class to render the content.
    public static H_2 content(n_2 composer, int i) {
        return content$lambda$0(composer, i);
    }

    private static H_2 content$lambda$0(n_2 composer, int i) {
        // z is false only when the low two bits equal 2, so i = 2 passes S the pair (0, false) and
        // i = 3 passes (1, true); what S returns decides between K4_2.b and V.
        boolean z = (i & 3) != 2;
        int i2 = i & 1;
        q_2 composerImpl = (q_2) composer;
        if (composerImpl.S(i2, z)) {
            K4_2.b(j_2.q(composerImpl, R.string.user_devices_login), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131070);
        } else {
            composerImpl.V();
        }
        return H_2.a;
    }

    public final f_2 getLambda() {
        return lambda;
    }

}
