/*
 * A single-step task that calls s_2.b on the held state, then b on onDone when onDone is not null,
 * unless it is enabled and the check on inputState passes. create copies all four captured values
 * into a new instance, and invoke runs that instance straight to completion.
 */
package app.steps;

import B7.u0;

import Fd.D_2;

import ed.H_2;

import jd.a;

import app.work.K0_2;
import app.work.l0_2;

import R0.s_2;

import z0.Q0_2;

import com.ixleto.iot.presentation.voice.dialog.VoiceDialogWidgetKt;

public final class VoiceDialogDisposeEffect extends kd.i_2 implements td.f_2 {
    public final boolean enabled;
    public final s_2 state;
    public final K0_2 onDone;
    public final Q0_2 inputState;

    public VoiceDialogDisposeEffect(boolean z, s_2 navState, K0_2 workerRef, Q0_2 composeState, id.c_2 continuation) {
        super(2, continuation);
        this.enabled = z;
        this.state = navState;
        this.onDone = workerRef;
        this.inputState = composeState;
    }

    @Override
    public final id.c_2 create(Object obj, id.c_2 continuation) {
        return new VoiceDialogDisposeEffect(this.enabled, this.state, this.onDone, this.inputState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        VoiceDialogDisposeEffect voiceDialogDisposeEffect = (VoiceDialogDisposeEffect) create((D_2) obj, (id.c_2) obj2);
        H_2 unit = H_2.a;
        voiceDialogDisposeEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a coroutineSingletons = a.COROUTINE_SUSPENDED;
        u0.f0(obj);
        // The reset runs when enabled is false or when the check returns false. With enabled true
        // and the check true it is skipped, and with enabled false it runs without evaluating the
        // check.
        if (!this.enabled || !VoiceDialogWidgetKt.MessageInputField$lambda$74(this.inputState)) {
            s_2.b(this.state);
            K0_2 workerRef = this.onDone;
            // A non-null onDone is cast to l0_2 before b is called.
            if (workerRef != null) {
                ((l0_2) workerRef).b();
            }
        }
        return H_2.a;
    }
}
