/*
 * A coroutine body that checks, when run, whether the activity already has location access. If it
 * does not, it asks the activity to request location permissions, passing the localized
 * diagnostics explanation text. create copies the activity and context into a fresh instance for
 * each continuation. invoke builds one such instance and runs it with Unit. invokeSuspend never
 * suspends and always returns Unit.a.
 */
package location;

import B7.u0;

import Fd.CoroutineScope;

import android.content.Context;

import com.ixleto.iot.R;
import com.ixleto.iot.presentation.MainActivity;

import ed.Unit;

import kotlin.coroutines.Continuation;

import jd.CoroutineSingletons;

import kd.SuspendLambda;

import td.Function2;

public final class LocationPermissionCoroutine extends SuspendLambda implements Function2 {
    public final MainActivity activity;
    public final Context context;

    public LocationPermissionCoroutine(MainActivity mainActivity, Context context, Continuation continuation) {
        // Arity 2 matches invoke, which takes a scope and a completion.
        super(2, continuation);
        this.activity = mainActivity;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LocationPermissionCoroutine(this.activity, this.context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope and completion are cast before use, so other argument types fail with
        // ClassCastException.
        return ((LocationPermissionCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        u0.f0(result);
        MainActivity mainActivity = this.activity;
        if (!mainActivity.isLocationAllowed()) {
            Context context = this.context;
            mainActivity.onLocationPermissionsRequired(false, context.getString(R.string.permissions_request_diagnostics));
        }
        return Unit.a;
    }
}
