/*
 * Binds a modifier, a content callback and flag bits into a two-argument callback. When invoked,
 * it forwards them, together with the call's n_2 value and unboxed int, to one of four dialog
 * bodies of the language screen. Only the selector decides which body runs.
 */
package app.composables;

import com.ixleto.iot.presentation.device.lang.DeviceLangScreenKt;

import z0.Q0_2;
import z0.n_2;

/**
 * Composer-argument callback holding (modifier, content, flags); selector picks
 * which language-screen dialog body is recomposed.
 */
public final class DeviceLangInvoker implements td.f_2 {
    public final Q0_2 modifier;
    public final td.a content;
    public final int flags;
    public final int selector;

    public DeviceLangInvoker(Q0_2 modifier, td.a content, int flags, int selector) {
        this.selector = selector;
        this.modifier = modifier;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        n_2 composerReceiver = (n_2) composer;
        int changedReceiver = ((Integer) changed).intValue();
        switch (selector) {
            case 0: return DeviceLangScreenKt.updatePrepareLoadingDialog(modifier, content, flags, composerReceiver, changedReceiver);
            case 1: return DeviceLangScreenKt.rebuildPrepareLoadingDialog(modifier, content, flags, composerReceiver, changedReceiver);
            case 2: return DeviceLangScreenKt.rebuildLoadingPackageDialog(modifier, content, flags, composerReceiver, changedReceiver);
            default: return DeviceLangScreenKt.updateLoadingPackageDialog(modifier, content, flags, composerReceiver, changedReceiver);
        }
    }
}
