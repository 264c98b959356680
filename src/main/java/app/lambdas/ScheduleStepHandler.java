package app.lambdas;

import app.compose.layout.RowScope;
import app.compose.state.Composer;
import app.compose.theme.StepsDisplayState;
import app.functions.Function3;

import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.ixleto.iot.presentation.device.schedule.list.SchedulesScreenKt;
import com.gardaria.core.presentation.controls.StepsMiddleControlsKt;

/**
 * Row-scope content lambda sharing one StepsDisplayState. Mode 0 draws a step item, mode 1 the
 * schedule editor row, and any other value the swipe background of the schedules list.
 */
public final class ScheduleStepHandler implements Function3 {
    // picks which wrapped call invoke() forwards to
    public final int mode;
    public final StepsDisplayState owner;

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        int i = this.mode;
        RowScope SwipeToDismissBox = (RowScope) p0;
        Composer composer = (Composer) p1;
        // p2 must be a non-null Integer, or unboxing throws.
        int intValue = ((Integer) p2).intValue();
        StepsDisplayState stepsDisplayState = this.owner;
        switch (i) {
            case 0:
                return StepsMiddleControlsKt.StepItemWidgetBridgeD(stepsDisplayState, SwipeToDismissBox, composer, intValue);
            case 1:
                return ScheduleEditorScreenKt.renderScheduleEditor(stepsDisplayState, SwipeToDismissBox, composer, intValue);
            default:
                return SchedulesScreenKt.scheduleSwipeBackground(stepsDisplayState, SwipeToDismissBox, composer, intValue);
        }
    }

    public ScheduleStepHandler(StepsDisplayState stepsDisplayState, int i) {
        this.mode = i;
        this.owner = stepsDisplayState;
    }
}
