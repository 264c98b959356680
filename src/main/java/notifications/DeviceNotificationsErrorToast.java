/*
 * Shows a short generic error toast as a suspend lambda run in a coroutine scope. invoke builds a
 * fresh instance through create and calls invokeSuspend directly with Unit. invokeSuspend checks
 * the incoming result, then displays the something_went_wrong string using the view model's app
 * context.
 */
package notifications;

import util.ResultUtils;

import scopes.CoroutineScope;

import android.widget.Toast;

import com.ixleto.iot.AppResources;
import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel;

import lang.Unit;

import intrinsics.CoroutineSingletons;

import continuations.SuspendLambda;

import kotlin.coroutines.Continuation;

import functions.Function2;

public final class DeviceNotificationsErrorToast extends SuspendLambda implements Function2 {
    public final DeviceNotificationsViewModel model;

    public DeviceNotificationsErrorToast(DeviceNotificationsViewModel model, Continuation continuation) {
        super(2, continuation);
        this.model = model;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeviceNotificationsErrorToast(this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast, not used. The new instance is bound to the continuation
        // passed in.
        DeviceNotificationsErrorToast deviceNotificationsErrorToast = (DeviceNotificationsErrorToast) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        deviceNotificationsErrorToast.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resumed value is a failure, so no toast is shown in that case.
        ResultUtils.throwOnFailure(obj);
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.model.appContext, AppResources.string.something_went_wrong, 0).show();
        return Unit.INSTANCE;
    }
}
