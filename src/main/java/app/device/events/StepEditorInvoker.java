package app.device.events;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.presentation.step.editor.EditStepScreenKt;

import f0.v_2;
import td.d_2;
import z0.c0_2;

/**
 * A one-argument lambda that forwards its argument, together with the
 * captured state and {@link DeviceViewModel}, to the function selected by kind.
 */
public final class StepEditorInvoker implements d_2 {
    public final c0_2 cache;
    public final DeviceViewModel deviceViewModel;
    public final int kind;

    public StepEditorInvoker(c0_2 cache, DeviceViewModel deviceViewModel, int kind) {
        this.kind = kind;
        this.cache = cache;
        this.deviceViewModel = deviceViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 expects a String argument, every other kind a v_2; the wrong type throws
        // ClassCastException. Cache and view model reach both targets unchanged.
        switch (kind) {
            case 0:
                return DeviceScreenKt.deviceTextLambda(cache, deviceViewModel, (String) obj);
            default:
                return EditStepScreenKt.populateEditItems(cache, deviceViewModel, (v_2) obj);
        }
    }
}
