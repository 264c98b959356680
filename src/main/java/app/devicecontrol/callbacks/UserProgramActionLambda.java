/*
 * A zero-argument action that captures a coroutine scope and a screen state and, when invoked,
 * starts work in that scope. kind selects user program navigation (0), a save step launched here
 * on the main dispatcher (1), or schedule editor navigation (any other value). Only kind 1 returns
 * Unit directly; the others return whatever their launch function returns.
 */
package app.devicecontrol.callbacks;

import app.devicecontrol.effects.ProgramSaveLambda;

import com.ixleto.iot.presentation.device.manual.UserProgramScreenKt;
import com.ixleto.iot.presentation.device.schedule.editor.ScheduleEditorScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import screens.ScreenState;

public final class UserProgramActionLambda implements Function0 {
    // selects which captured action runs
    public final int kind;
    public final CoroutineScope $scope;
    public final ScreenState $callbackState;

    /**
     * The int is the kind, so callers choose the action at construction time.
     */
    public UserProgramActionLambda(CoroutineScope coroutineScope, ScreenState screenState, int i5) {
        this.kind = i5;
        this.$scope = coroutineScope;
        this.$callbackState = screenState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return UserProgramScreenKt.launchNavigation(this.$scope, this.$callbackState);
            case 1:
                // runs the follow-up work on the main dispatcher
                BuildersKt.launch(this.$scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ProgramSaveLambda(this.$callbackState, null, 0));
                // Returns without waiting, because launch only schedules the save coroutine in the
                // captured scope.
                return Unit.INSTANCE;
            default:
                return ScheduleEditorScreenKt.launchNavigation(this.$scope, this.$callbackState);
        }
    }
}
