/*
 * Coroutine body that forwards one VoiceSseEvent to VoiceManager.handleVoiceEvent, together with
 * id and a null middle argument. create stores the event argument in L$0 of a fresh instance, and
 * invoke runs that instance once. invokeSuspend reads L$0 back and returns Unit without
 * suspending. Both kinds take identical steps.
 */
package voice;

import B7.u0;

import com.gardaria.core.domain.voice.control.VoiceManager;
import com.gardaria.core.domain.voice.control.VoiceSseEvent;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

public final class VoiceEventCoroutine extends SuspendLambda implements Function2 {
    /**
     * In this code it is written only by create, so each event lives in its own copy and the
     * template instance keeps whatever it had.
     */
    public Object L$0;
    public final int kind;
    public final VoiceManager manager;
    public final String id;

    public VoiceEventCoroutine(VoiceManager manager, String id, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.manager = manager;
        this.id = id;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Kinds other than 0 are rebuilt as 1; for example, 5 becomes 1, and both behave the same.
        switch (this.kind) {
            case 0:
                VoiceEventCoroutine VoiceEventCoroutine = new VoiceEventCoroutine(this.manager, this.id, continuation, 0);
                VoiceEventCoroutine.L$0 = obj;
                return VoiceEventCoroutine;
            default:
                VoiceEventCoroutine VoiceEventCoroutine2 = new VoiceEventCoroutine(this.manager, this.id, continuation, 1);
                VoiceEventCoroutine2.L$0 = obj;
                return VoiceEventCoroutine2;
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // A non-null obj of another type makes the cast throw ClassCastException. A null
                // obj reaches handleVoiceEvent as a null event.
                VoiceEventCoroutine voiceEventCoroutine = (VoiceEventCoroutine) create((VoiceSseEvent) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                voiceEventCoroutine.invokeSuspend(unit);
                return unit;
            default:
                VoiceEventCoroutine VoiceEventCoroutine = (VoiceEventCoroutine) create((VoiceSseEvent) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                VoiceEventCoroutine.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(obj);
                // L$0 is cast back to VoiceSseEvent. An instance not made by create has a null L$0
                // and passes null on.
                this.manager.handleVoiceEvent(this.id, null, (VoiceSseEvent) this.L$0);
                Unit unit = Unit.INSTANCE;
                return unit;
            default:
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(obj);
                this.manager.handleVoiceEvent(this.id, null, (VoiceSseEvent) this.L$0);
                Unit unit1 = Unit.INSTANCE;
                return unit1;
        }
    }
}
