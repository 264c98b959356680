/*
 * Packages a scope and a view model into a no-argument callback. When invoked, it runs one of two
 * dismiss handlers from the language screen, passing both captured values.
 */
package app.composables;

import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel;
import com.ixleto.iot.presentation.device.lang.DeviceLangScreenKt;

import z0.c0_2;

/**
 * Zero-argument callback holding (scope, viewModel); kind selects which
 * dialog-dismiss handler of the language screen runs.
 */
public final class DeviceLangThunk implements td.a {
    public final int kind;
    public final c0_2 scope;
    public final DeviceLangViewModel viewModel;

    public DeviceLangThunk(c0_2 scope, DeviceLangViewModel viewModel, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects dismissLoadingDialog; any other kind, not just 1, runs
        // dismissPrepareDialog.
        switch (kind) {
            case 0: return DeviceLangScreenKt.dismissLoadingDialog(scope, viewModel);
            default: return DeviceLangScreenKt.dismissPrepareDialog(scope, viewModel);
        }
    }
}
