package app.lambdas;

import app.compose.callback.StepCallback;
import app.compose.scope.ScreenScope;
import app.compose.state.ComposeState;
import app.compose.state.Composer;
import app.functions.Function0;
import app.functions.Function2;

import com.gardaria.core.domain.device.controls.StepItem;
import com.gardaria.core.presentation.controls.StepsMiddleControlsKt;

/**
 * Composable bridge whose mode is chosen by the caller: 0 forwards to content bridge F, 1 to G,
 * and any other value to K, all with the same arguments.
 */
public final class StepsLayoutHandler implements Function2 {
    // picks which wrapped call invoke() forwards to
    public final int mode;
    public final StepItem step;
    public final ComposeState stateOne;
    public final ComposeState stateTwo;
    public final ComposeState stateThree;
    public final Function0 action;
    public final ScreenScope scope;
    public final StepCallback padding;
    public final int firstIndex;
    public final int secondIndex;

    /**
     * Parameter names differ from the fields: min fills scope, style fills step, joystick fills
     * padding, and index and wheelDirection fill firstIndex and secondIndex.
     */
    public StepsLayoutHandler(ScreenScope min, StepItem style, ComposeState down, ComposeState z, ComposeState position, Function0 callback, StepCallback joystick, int index, int wheelDirection, int mode) {
        this.mode = mode;
        this.scope = min;
        this.step = style;
        this.stateOne = down;
        this.stateTwo = z;
        this.stateThree = position;
        this.action = callback;
        this.padding = joystick;
        this.firstIndex = index;
        this.secondIndex = wheelDirection;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0:
                return StepsMiddleControlsKt.StepItemWidgetContentBridgeF(this.scope, this.step, this.stateOne, this.stateTwo, this.stateThree, this.action, this.padding, this.firstIndex, this.secondIndex, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return StepsMiddleControlsKt.StepItemWidgetContentBridgeG(this.scope, this.step, this.stateOne, this.stateTwo, this.stateThree, this.action, this.padding, this.firstIndex, this.secondIndex, (Composer) p1, ((Integer) p2).intValue());
            default:
                return StepsMiddleControlsKt.StepItemWidgetContentBridgeK(this.scope, this.step, this.stateOne, this.stateTwo, this.stateThree, this.action, this.padding, this.firstIndex, this.secondIndex, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
