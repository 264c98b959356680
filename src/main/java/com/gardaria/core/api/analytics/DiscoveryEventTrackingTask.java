/*
 * Coroutine body that reports a device-discovery analytics event. The caller supplies a property
 * map, the discovered device and the event. When the coroutine runs, invokeSuspend adds the
 * device's type and runtime class name to that map and sends it to SyncleoAnalyticsClient under a
 * name built from the event.
 */
package com.gardaria.core.api.analytics;

import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

import com.gardaria.sdk.analyticsclient.SyncleoAnalyticsClient;
import com.gardaria.transport.core.discovery.DiscoveredDevice;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.HashMap;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class DiscoveryEventTrackingTask extends SuspendLambda
      implements Function2 {
    public final HashMap properties;
    public final DiscoveredDevice device;
    public final SyncleoAnalytics.DiscoveryEvent event;

    public DiscoveryEventTrackingTask(HashMap map, DiscoveredDevice discoveredDevice,
          SyncleoAnalytics.DiscoveryEvent discoveryEvent, Continuation continuation) {
        super(2, continuation);
        this.properties = map;
        this.device = discoveredDevice;
        this.event = discoveryEvent;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DiscoveryEventTrackingTask(this.properties, this.device, this.event, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh copy bound to the given completion through create and runs its body at
        // once. create does not use the scope argument.
        return ((DiscoveryEventTrackingTask) create(scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        short type = device.getType();
        // Writes into the caller's map, not a copy, so these two keys overwrite any existing
        // deviceType or classType entries and remain visible to the caller.
        properties.put("deviceType", type);
        properties.put("classType", device.getClass().getSimpleName());
        // The prefix is joined to the event name with no separator, so an event constant named X
        // is tracked as deviceX.
        SyncleoAnalyticsClient.INSTANCE.track(
                Intrinsics.stringPlus(new String("device"), event.name()),
                properties
        );
        return Unit.INSTANCE;
    }
}
