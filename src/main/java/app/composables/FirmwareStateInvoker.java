/*
 * Captures a firmware state so that a two-argument callback can later compose one of two dialog
 * contents from it, using the n_2 value and int supplied at call time.
 */
package app.composables;

import com.ixleto.iot.presentation.device.lang.DeviceLangScreenKt;
import com.gardaria.transport.firmware.core.FirmwareState;

import z0.n_2;

/**
 * Composer-argument callback holding only the firmware state; selector picks
 * the dialog content to compose.
 */
public final class FirmwareStateInvoker implements td.f_2 {
    public final FirmwareState state;
    public final int selector;

    public FirmwareStateInvoker(FirmwareState state, int selector) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        n_2 composerReceiver = (n_2) composer;
        // Unboxing throws NullPointerException on a null second argument. Selector 0 picks
        // prepareDialogContent and every other value picks the loading-package status content.
        int changedReceiver = ((Integer) changed).intValue();
        switch (selector) {
            case 0: return DeviceLangScreenKt.prepareDialogContent(state, composerReceiver, changedReceiver);
            default: return DeviceLangScreenKt.loadingPackageStatusContent(state, composerReceiver, changedReceiver);
        }
    }
}
