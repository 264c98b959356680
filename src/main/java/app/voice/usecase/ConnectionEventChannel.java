/*
 * Single stream of TopValueEffect events with two ways in. emitEvent goes through the suspending
 * emit. tryEmitEvent hands the event to events.e and returns its boolean.
 */
package app.voice.usecase;

import Id.e0_2;

import Id.p;

import kotlinx.coroutines.channels.BufferOverflow;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ConnectionEventChannel implements StateSource2 {

    public final e0_2 events;

    public ConnectionEventChannel() {

        // no replay, one buffered event, oldest dropped on overflow
        this.events = p.b(0, 1, BufferOverflow.DROP_OLDEST);

    }

    public final Object emitEvent(TopValueEffect flowCollector, ContinuationImpl continuationImpl) {

        Object objEmit = this.events.emit(flowCollector, continuationImpl);
        // The suspension marker is passed back unchanged so the caller resumes later; any other
        // result of emit becomes Unit.
        if (objEmit == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return objEmit;
        }
        return Unit.INSTANCE;
    
    }

    public final boolean tryEmitEvent(TopValueEffect flowCollector) {

        return this.events.e(flowCollector);

    }

}
