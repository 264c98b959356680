/*
 * A single-step task that checks the state returned by the lifecycle owner's getLifecycle().b().
 * Only when that state is at least STARTED and the value read from uiState is a
 * VoiceDialogViewModel.UIState.Stop does it call onStop once. invoke makes a fresh instance
 * through create and runs it to completion, returning H_2.a.
 */
package app.steps;

import B7.u0;

import Fd.D_2;

import androidx.lifecycle.B_2;
import androidx.lifecycle.t_2;

import ed.H_2;

import td.a;

import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel;

import z0.Q0_2;

public final class VoiceStopEffect extends kd.i_2 implements td.f_2 {
    public final a onStop;
    public final B_2 lifecycleOwner;
    public final Q0_2 uiState;

    public VoiceStopEffect(B_2 b_2, a function0, Q0_2 composeState, id.c_2 continuation) {
        super(2, continuation);
        this.lifecycleOwner = b_2;
        this.onStop = function0;
        this.uiState = composeState;
    }

    @Override
    public final id.c_2 create(Object obj, id.c_2 continuation) {
        return new VoiceStopEffect(this.lifecycleOwner, this.onStop, this.uiState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        VoiceStopEffect voiceStopEffect = (VoiceStopEffect) create((D_2) obj, (id.c_2) obj2);
        H_2 unit = H_2.a;
        voiceStopEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        jd.a coroutineSingletons = jd.a.COROUTINE_SUSPENDED;
        u0.f0(obj);
        // Both conditions must hold. A lifecycle state below STARTED skips onStop even when the UI
        // state is Stop, and a non-Stop UI state skips it in any lifecycle state.
        if (this.lifecycleOwner.getLifecycle().b().isAtLeast(t_2.STARTED)) {
            if (VoiceDialogWidgetKt.VoiceDialogWidget$lambda$0(this.uiState) instanceof VoiceDialogViewModel.UIState.Stop) {
                this.onStop.invoke();
            }
        }
        return H_2.a;
    }
}
