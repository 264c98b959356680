package app.lambdas;

import app.compose.state.AccessControlState;
import app.compose.state.ProgressValueState;
import app.functions.Function1;

import com.gardaria.core.presentation.controls.SliderWidgetKt;

/**
 * Forwards a Float slider value to one of three SliderWidgetKt handlers: mode 0 to the settings
 * handler, mode 1 to the manual handler, and any other value to the gradient handler.
 */
public final class SliderValueCallback implements Function1 {

    // picks which wrapped call invoke() forwards to
    public final int mode;
    public final ProgressValueState owner;
    public final AccessControlState callback;

    /**
     * This two-argument form always picks the manual-drag handler (mode 1).
     */
    public SliderValueCallback(ProgressValueState owner, AccessControlState callback) {
        this.mode = 1;
        this.owner = owner;
        this.callback = callback;
    }

    public SliderValueCallback(AccessControlState callback, ProgressValueState owner, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p0) {
        int mode = this.mode;
        ProgressValueState progressValueState = this.owner;
        AccessControlState accessControlState = this.callback;
        // Unboxing throws if p0 is null or is not a Float.
        float it = (Float) p0;
        switch (mode) {
            case 0:
                return SliderWidgetKt.onSettingsSliderDragged(it, progressValueState, accessControlState);
            case 1:
                return SliderWidgetKt.onManualSliderDragged(it, progressValueState, accessControlState);
            default:
                return SliderWidgetKt.onGradientSliderValueSet(it, progressValueState, accessControlState);
        }
    }
}
