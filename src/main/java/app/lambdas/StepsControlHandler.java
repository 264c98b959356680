package app.lambdas;

import app.compose.callback.StepCallback;
import app.compose.scope.ScreenScope;
import app.compose.state.ComposeState;
import app.compose.state.Composer;
import app.functions.Function0;
import app.functions.Function2;

import com.gardaria.core.domain.device.controls.StepItem;
import com.gardaria.core.presentation.controls.StepsMiddleControlsKt;

public final class StepsControlHandler implements Function2 {
    // picks which wrapped call invoke() forwards to
    public final int mode;
    public final StepItem step;
    public final ScreenScope scope;
    public final ComposeState stateOne;
    public final ComposeState stateTwo;
    public final ComposeState stateThree;
    public final Function0 leading;
    public final Function0 trailing;
    public final float spacing;
    public final long duration;
    public final StepCallback padding;
    public final int rowIndex;
    public final int columnIndex;

    /**
     * Parameter names differ from the fields they fill: duration becomes padding, percentLevel
     * becomes duration, and padding2 and changed become rowIndex and columnIndex.
     */
    public StepsControlHandler(ScreenScope scope, StepItem step, ComposeState pickerState, ComposeState changingState, ComposeState songState, Function0 snapshot, Function0 onValuesChange, float iconSpacing, long percentLevel, StepCallback duration, int padding2, int changed, int i) {
        this.mode = i;
        this.scope = scope;
        this.step = step;
        this.stateOne = pickerState;
        this.stateTwo = changingState;
        this.stateThree = songState;
        this.leading = snapshot;
        this.trailing = onValuesChange;
        this.spacing = iconSpacing;
        this.duration = percentLevel;
        this.padding = duration;
        this.rowIndex = padding2;
        this.columnIndex = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0:
                // p2 is unboxed, so it must be a non-null Integer.
                return StepsMiddleControlsKt.StepItemWidgetBridgeI(this.scope, this.step, this.stateOne, this.stateTwo, this.stateThree, this.leading, this.trailing, this.spacing, this.duration, this.padding, this.rowIndex, this.columnIndex, (Composer) p1, ((Integer) p2).intValue());
            default:
                return StepsMiddleControlsKt.StepItemWidgetBridgeL(this.scope, this.step, this.stateOne, this.stateTwo, this.stateThree, this.leading, this.trailing, this.spacing, this.duration, this.padding, this.rowIndex, this.columnIndex, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
