/*
 * Sends an Integer selection, together with a stored v_2 target, to the UI test index handler when
 * kind is 0 or to the schedule editor index handler otherwise, and returns the handler's result.
 */
package app.ui.callbacks2;

import K0.v_2;

import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreenKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;

import kotlin.jvm.functions.Function1;

public final class ScreenValueLambda implements Function1 {

    public final v_2 target;
    public final int kind;

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        // Unboxing happens before dispatch, so a null selection throws NullPointerException
        // whichever kind is set.
        int intValue = ((Integer) value).intValue();
        v_2 target = this.target;
        switch (kind) {
            case 0:
                return UiTestSettingsScreenKt.onIndexSelected(target, intValue);
            default:
                return ScheduleEditorScreenKt.onIndexChanged(target, intValue);
        }
    }

    public ScreenValueLambda(v_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
