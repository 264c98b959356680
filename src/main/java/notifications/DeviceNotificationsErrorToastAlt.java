/*
 * Displays the generic something_went_wrong toast from inside a coroutine. invoke creates a new
 * instance bound to the given continuation and runs invokeSuspend with Unit. invokeSuspend first
 * checks the result, then shows the toast through the view model's app context.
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

public final class DeviceNotificationsErrorToastAlt extends SuspendLambda implements Function2 {
    public final DeviceNotificationsViewModel model;

    public DeviceNotificationsErrorToastAlt(DeviceNotificationsViewModel model, Continuation continuation) {
        super(2, continuation);
        this.model = model;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeviceNotificationsErrorToastAlt(this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope for the cast, but it is not otherwise used.
        DeviceNotificationsErrorToastAlt deviceNotificationsErrorToastAlt = (DeviceNotificationsErrorToastAlt) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        deviceNotificationsErrorToastAlt.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, before the toast line is reached.
        ResultUtils.throwOnFailure(obj);
        // The literal 0 selects Toast.LENGTH_SHORT.
        Toast.makeText(this.model.appContext, AppResources.string.something_went_wrong, 0).show();
        return Unit.INSTANCE;
    }
}
