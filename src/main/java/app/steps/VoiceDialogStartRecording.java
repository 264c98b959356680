/*
 * Runs one pass of a coroutine body that may start voice recording. invoke builds a fresh copy
 * through create and runs invokeSuspend on it with Unit. invokeSuspend finishes without suspending
 * and always returns Unit. Recording starts only when the permission check passes and the three
 * captured states agree: not blocked, UI idle, and ready. The view model and the four state
 * holders are shared with whoever built the lambda, so their values are read at the moment the
 * body runs.
 */
package app.steps;

import B7.ResultUtils;

import Fd.CoroutineScope;

import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel;
import com.gardaria.tools.logwriter.Log;

import ed.Unit;

import kotlin.coroutines.Continuation;

import jd.CoroutineSingletons;

import kd.SuspendLambda;

import td.Function2;

import z0.Q0_2;

public final class VoiceDialogStartRecording extends SuspendLambda implements Function2 {

    public final VoiceDialogViewModel viewModel;
    public final Q0_2 blockingState;
    public final Q0_2 uiState;
    public final Q0_2 readyState;
    public final k5.b_2 permissionState;

    public VoiceDialogStartRecording(k5.b_2 permissionState, VoiceDialogViewModel viewModel, Q0_2 blockingState, Q0_2 uiState, Q0_2 readyState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.blockingState = blockingState;
        this.uiState = uiState;
        this.readyState = readyState;
        this.permissionState = permissionState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Q0_2 composeState = this.uiState;
        Q0_2 composeState2 = this.readyState;
        return new VoiceDialogStartRecording(this.permissionState, this.viewModel, this.blockingState, composeState, composeState2, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((VoiceDialogStartRecording) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result carries a failure, before any state is read.
        ResultUtils.throwOnFailure(result);
        // The log line and the recording gate both sit inside this check, so a failing permission
        // status does nothing and still returns Unit.
        if (vd.b_2.G(this.permissionState.getStatus())) {
            Log.d("VoiceDialog", "LifecycleHandler start VM");
            // startRec runs only if blockingState reads false, uiState holds an Idle instance and
            // readyState reads true; any other UI state class skips it.
            if (!VoiceDialogWidgetKt.VoiceDialogWidget$lambda$9(this.blockingState) && (VoiceDialogWidgetKt.VoiceDialogWidget$lambda$0(this.uiState) instanceof VoiceDialogViewModel.UIState.Idle) && VoiceDialogWidgetKt.VoiceDialogWidget$lambda$1(this.readyState)) {
                this.viewModel.startRec();
            }
        }
        return Unit.INSTANCE;
    }
}
