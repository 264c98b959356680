/*
 * Coroutine body that sends an app lifecycle event to SyncleoAnalyticsClient with the properties
 * map it was given, unchanged. invoke and create each build a fresh instance around the same event
 * and map. invokeSuspend makes the single track call and completes with Unit.
 */
package com.gardaria.core.api.analytics;

import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

import com.gardaria.sdk.analyticsclient.SyncleoAnalyticsClient;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.HashMap;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class LifecycleEventTrackingTask extends SuspendLambda
      implements Function2 {
    public final HashMap properties;
    public final SyncleoAnalytics.LifecycleEvent event;

    public LifecycleEventTrackingTask(SyncleoAnalytics.LifecycleEvent lifecycleEvent,
          HashMap map, Continuation continuation) {
        super(2, continuation);
        this.event = lifecycleEvent;
        this.properties = map;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LifecycleEventTrackingTask(this.event, this.properties, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Constructs the new instance directly rather than through create, with the same result,
        // and ignores the scope argument.
        return new LifecycleEventTrackingTask(this.event, this.properties, (Continuation) completion)
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The prefix ends in a space, so an event constant named X is tracked as "app X".
        SyncleoAnalyticsClient.INSTANCE.track(
                Intrinsics.stringPlus(new String("app "), event.name()),
                properties
        );
        return Unit.INSTANCE;
    }
}
