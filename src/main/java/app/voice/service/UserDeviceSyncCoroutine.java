/*
 * Coroutine body that starts a user device sync. It marks the manager's networkState as LOADING,
 * then requests the user's devices from apiService with the token string and user id. The reply
 * goes to a callback built from manager, timestamp, devices, token and forced. invokeSuspend
 * returns Unit as soon as getUserDevices returns.
 */
package app.voice.service;

import B7.u0;

import Fd.D_2;

import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.api.UserDeviceManager$syncDevicesPrivate$1$1;
import com.gardaria.core.domain.core.network.NetworkState;
import com.gardaria.core.infrastructure.api.AccessToken;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import java.util.List;

public final class UserDeviceSyncCoroutine extends SuspendLambda implements Function2 {
    public final UserDeviceManager manager;
    public final AccessToken token;
    public final long userId;
    public final long timestamp;
    public final List devices;
    public final boolean forced;

    public UserDeviceSyncCoroutine(UserDeviceManager manager, AccessToken token, long userId, long timestamp, List devices, boolean forced, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
        this.token = token;
        this.userId = userId;
        this.timestamp = timestamp;
        this.devices = devices;
        this.forced = forced;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation c) {
        // Ignores the first argument and copies all six captured values, so each invoke works on
        // its own instance.
        return new UserDeviceSyncCoroutine(this.manager, this.token, this.userId, this.timestamp, this.devices, this.forced, c);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj1) {
        // obj must be a D_2 or null, or the cast throws. invokeSuspend's return value is discarded
        // in favour of Unit.
        UserDeviceSyncCoroutine coroutine = (UserDeviceSyncCoroutine) create((D_2) obj, (Continuation) obj1);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0.f0(obj);
        // Set before the request starts, so networkState already reads LOADING while
        // getUserDevices runs.
        this.manager.networkState = NetworkState.Companion.getLOADING();
        // userId is boxed into a Long, so 42L is passed as Long 42. getToken supplies the token's
        // string form.
        this.manager.apiService.getUserDevices(this.token.getToken(), new Long(this.userId), new UserDeviceManager$syncDevicesPrivate$1$1(this.manager, this.timestamp, this.devices, this.token, this.forced));
        return Unit.INSTANCE;
    }
}
