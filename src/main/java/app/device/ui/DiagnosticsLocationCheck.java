/*
 * A coroutine body that checks whether the activity already allows location access. If it does
 * not, it asks the activity to request the permissions, passing the diagnostics permission string.
 * create copies the activity and context into a fresh instance bound to a new continuation, and
 * invoke runs that instance's invokeSuspend once. The body never suspends: it finishes in one pass
 * and returns H_2.a.
 */
package app.device.ui;

import android.content.Context;

import B7.u0;

import Fd.D_2;

import com.ixleto.iot.AppResources;
import com.ixleto.iot.presentation.MainActivity;

import ed.H_2;

import kotlin.coroutines.c_2;

import td.f_2;

public final class DiagnosticsLocationCheck extends kd.i_2 implements f_2 {
    public final MainActivity activity;
    public final Context context;

    public DiagnosticsLocationCheck(MainActivity mainActivity, Context context, c_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.context = context;
    }

    @Override
    public final c_2 create(Object obj, c_2 continuation) {
        return new DiagnosticsLocationCheck(this.activity, this.context, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DiagnosticsLocationCheck) create((D_2) coroutineScope, (c_2) continuation)).invokeSuspend(H_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        jd.a coroutineSingletons = jd.a.COROUTINE_SUSPENDED;
        u0.f0(obj);
        MainActivity mainActivity = this.activity;
        // The request is skipped when permission is already granted, so running this repeatedly
        // raises no prompt once access is allowed.
        if (!mainActivity.isLocationAllowed()) {
            mainActivity.onLocationPermissionsRequired(false, this.context.getString(AppResources.string.permissions_request_diagnostics));
        }
        return H_2.a;
    }
}
