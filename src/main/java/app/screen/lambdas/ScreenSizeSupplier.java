/*
 * Maps a single float through one of three screen-specific conversions chosen by variant and
 * returns the result on demand as a Function0.
 */
package app.screen.lambdas;

import com.ixleto.iot.presentation.device.expendables.ExpendablesScreenKt;
import com.ixleto.iot.presentation.device.lang.DeviceLangScreenKt;
import com.gardaria.transport.firmware.ui.FirmwareScreenKt;

import kotlin.jvm.functions.Function0;

public final class ScreenSizeSupplier implements Function0 {
    // Selects which screen's calculation invoke() runs
    public final int variant;
    public final float size;

    public ScreenSizeSupplier(float size, int variant) {
        this.variant = variant;
        this.size = size;
    }

    @Override // Function0
    public final Object invoke() {
        int variant = this.variant;
        float size = this.size;

        float width;
        switch (variant) {
            case 0:
                width = ExpendablesScreenKt.passThroughProgress(size);
                break;
            case 1:
                width = DeviceLangScreenKt.percentToFraction(size);
                break;
            // Any variant other than 0 and 1 uses the firmware conversion.
            default:
                width = FirmwareScreenKt.percentFromProgress(size);
                break;
        }
        // width is a primitive float, so returning it as Object autoboxes it to a Float.
        return width;
    }
}
