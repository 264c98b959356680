/*
 * Coroutine body that sends a Wi-Fi connectivity event to SyncleoAnalyticsClient with the
 * properties map it was given, without adding keys. invoke and create each build a fresh instance
 * around the same event and map. invokeSuspend makes the single track call and completes with
 * Unit.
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

public final class WifiEventTrackingTask extends SuspendLambda
      implements Function2 {
    public final HashMap properties;
    public final SyncleoAnalytics.WifiConnectivityEvent event;

    public WifiEventTrackingTask(SyncleoAnalytics.WifiConnectivityEvent event,
          HashMap map, Continuation continuation) {
        super(2, continuation);
        this.event = event;
        this.properties = map;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new WifiEventTrackingTask(this.event, this.properties, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds the new instance directly rather than through create, with the same effect, and
        // ignores the scope argument.
        return new WifiEventTrackingTask(this.event, this.properties, (Continuation) completion)
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The prefix ends in a space, so an event constant named X is tracked as "wifi X".
        SyncleoAnalyticsClient.INSTANCE.track(
                Intrinsics.stringPlus(new String("wifi "), event.name()),
                properties
        );
        return Unit.INSTANCE;
    }
}
