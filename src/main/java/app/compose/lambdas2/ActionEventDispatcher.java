/*
 * Adapts a one-argument callback to one of eight handlers, chosen by an integer fixed at
 * construction. Each handler receives the stored zero-argument action together with the incoming
 * argument, cast to the type that handler expects. Both fields are final, so one instance routes
 * every call the same way however often it is invoked.
 */
package app.compose.lambdas2;

import androidx.room.RoomDatabase;

import com.ixleto.iot.presentation.auth.sign_in.InputAuthKt;
import com.ixleto.iot.presentation.device.diagnostics.NetworkStateWidgetsKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;
import com.gardaria.core.presentation.controls.StepsMiddleControlsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import m0.U_2;

import app.compose.theme.s4_2;

public final class ActionEventDispatcher implements Function1 {

    /**
     * Passed unchanged to every branch; case 6 is the only one that invokes it directly here.
     */
    public final /* synthetic */ Function0 action;
    /**
     * Selects the branch in invoke: values 0 to 6 have their own case, and any other value,
     * negative included, falls to the default.
     */
    public final /* synthetic */ int kind;

    public /* synthetic */ ActionEventDispatcher(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        Function0 click = this.action;
        // Each cast happens inside its own case, so an argument of the wrong type throws
        // ClassCastException only for the branch that casts it.
        switch (kind) {
            case 0:
                return InputAuthKt.invokePhoneKeyboardAction(click, (U_2) arg);
            case 1:
                return InputAuthKt.invokeResponseKeyboardAction(click, (U_2) arg);
            case 2:
                return InputAuthKt.invokeEmailKeyboardAction(click, (U_2) arg);
            case 3:
                return StepsMiddleControlsKt.stepItemWidgetAction(click, (s4_2) arg);
            case 4:
                return NetworkStateWidgetsKt.invokeDismissOnError(click, (Throwable) arg);
            case 5:
                return RoomDatabase.a(click, (E3.a) arg);
            // The argument is still cast although it is never used, so a non-matching argument
            // throws before the action runs; otherwise the action is called once and Unit.INSTANCE
            // is returned.
            case 6: {
                S0.b_2 offset = (S0.b_2) arg;
                click.invoke();
                return Unit.INSTANCE;
            }
            default:
                return ScheduleEditorScreenKt.onScheduleEditorAction(click, (s4_2) arg);
        }
    }
}
