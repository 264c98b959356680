/*
 * Function0 that holds a d_2 callback and a long, and on invoke hands both to either the map id
 * call or the schedule id call, chosen by variant.
 */
package app.ui.lambdas2;

import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.gardaria.core.presentation.map.MapScreenKt;

import td.Function0;
import td.d_2;

public final class DeferredScreenCall implements Function0 {
    // selects which call this lambda forwards to
    public final int variant;
    public final d_2 callback;
    public final long value;

    public DeferredScreenCall(d_2 callback, long value, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.value = value;
    }

    public final Object invoke() {
        // Variant 0 picks the map call and any other value picks the schedule editor call. value
        // is a primitive long, so it cannot be null.
        switch (this.variant) {
            case 0:
                return MapScreenKt.invokeWithMapId(this.callback, this.value);
            default:
                return ScheduleEditorScreenKt.invokeWithScheduleId(this.callback, this.value);
        }
    }
}
