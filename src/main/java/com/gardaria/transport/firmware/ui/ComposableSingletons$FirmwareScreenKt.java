/*
 * Holds one composable lambda, built once when the class loads and kept in a static field, so the
 * getter hands every caller the same instance; the private body is the content, which either skips
 * or draws the firmware icon.
 */
package com.gardaria.transport.firmware.ui;

import H0.i_2;

import kotlin.Unit;

import util.FirmwareIcons;

import app.navigation.routes.ComposableSingletonsSwitch;

import kotlin.jvm.functions.Function2;

import app.compose.theme.N1_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

public final class ComposableSingletons$FirmwareScreenKt {
    public static final ComposableSingletons$FirmwareScreenKt INSTANCE = new ComposableSingletons$FirmwareScreenKt();

    private static Function2 firmwareScreenLambda;

    static
    {
        ComposableSingletonsSwitch singletons = new ComposableSingletonsSwitch(4);
        firmwareScreenLambda = new i_2(singletons, false, 2092103568);
    }

    public static Unit firmwareScreenContent(Composer composer, int changed) {
        return firmwareScreenBody(composer, changed);
    }

    private static final Unit firmwareScreenBody(Composer composer, int changed) {
        ComposerImpl impl;
        // Drawing is skipped only when the low two bits of changed equal 2 and the composer
        // reports skipping; for example changed 6 gives 6 & 3 = 2 and may skip, while changed 0
        // always draws.
        if ((changed & 3) == 2 && (impl = (ComposerImpl)composer).getSkipping()) {
            impl.skipToGroupEnd();
        }
        else {
            // Passes the icon from FirmwareIcons with two nulls, 0L and the flags 48 and 12, all
            // fixed here.
            N1_2.c(FirmwareIcons.getIcon(), null, null, 0L, composer, 48, 12);
        }

        return Unit.INSTANCE;
    }

    public final Function2 getLambda$2092103568$firmware_ui_release() {
        return firmwareScreenLambda;
    }
}
