/*
 * Carries a content callback alongside the firmware state, so the chosen dialog button body
 * receives both, plus the call's n_2 value and unboxed int.
 */
package app.composables;

import com.ixleto.iot.presentation.device.lang.DeviceLangScreenKt;
import com.gardaria.transport.firmware.core.FirmwareState;

import z0.n_2;

/**
 * Composer-argument callback holding (state, content); selector picks the
 * dialog button body to compose.
 */
public final class FirmwareStateLambda implements td.f_2 {
    public final FirmwareState state;
    public final td.a content;
    public final int selector;

    public FirmwareStateLambda(FirmwareState state, td.a content, int selector) {
        this.selector = selector;
        this.state = state;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        n_2 composerReceiver = (n_2) composer;
        int changedReceiver = ((Integer) changed).intValue();
        // Selector 0 composes the single prepare-dialog button. Any other value composes the
        // loading dialog's buttons, with the same state and content passed through.
        switch (selector) {
            case 0: return DeviceLangScreenKt.prepareDialogButton(state, content, composerReceiver, changedReceiver);
            default: return DeviceLangScreenKt.loadingDialogButtons(state, content, composerReceiver, changedReceiver);
        }
    }
}
