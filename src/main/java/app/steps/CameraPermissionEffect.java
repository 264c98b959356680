/*
 * A single-step task that, when run, hands the held Context twice, the camera permission request
 * string resource and the value 1 to y_2.t. It then completes with H_2.a, which invokeSuspend
 * returns directly.
 */
package app.steps;

import B7.u0;

import Fd.D_2;

import android.content.Context;

import androidx.fragment.app.y_2;

import com.ixleto.iot.R;

import ed.H_2;

import jd.a;

public final class CameraPermissionEffect extends kd.i_2 implements td.f_2 {
    public final Context context;

    public CameraPermissionEffect(Context context, id.c_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final id.c_2 create(Object obj, id.c_2 continuation) {
        // Builds a fresh instance bound to the same Context, so each run starts from a new object.
        // The first argument is ignored.
        return new CameraPermissionEffect(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CameraPermissionEffect cameraPermissionEffect = (CameraPermissionEffect) create((D_2) obj, (id.c_2) obj2);
        H_2 unit = H_2.a;
        cameraPermissionEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a coroutineSingletons = a.COROUTINE_SUSPENDED;
        u0.f0(obj);
        int permissions_request_camera = R.string.permissions_request_camera;
        Context context = this.context;
        y_2.t(context, permissions_request_camera, context, 1);
        return H_2.a;
    }
}
