/*
 * Coroutine body with two variants, chosen by caseIndex, that each act once on a shared
 * configurator view model. Variant 0 registers a hotspot auto-connect for the device SSID. It
 * skips this when the SSID is null or zero-length, or when the auto-connect dialog has already
 * been shown. Any other index runs variant 1, which posts a ConfiguratorRunnable built with index
 * 2 to the view model's executor, but only while the view model is resumed. Both create and invoke
 * build a fresh instance with the same view model before invokeSuspend runs.
 */
package app.ui.adapters;

import app.configurator.flow.ConfiguratorRunnable;

import com.gardaria.core.application.configurator.ConfiguratorViewModel;

import common.ResultUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ConfiguratorAutoConnectAction extends SuspendLambda implements Function2 {
    public final ConfiguratorViewModel viewModel;

    /**
     * Selects the body: 0 for auto-connect registration, any other value for the executor path;
     * copies made by create carry only 0 or 1.
     */
    public final int caseIndex;

    public ConfiguratorAutoConnectAction(ConfiguratorViewModel viewModel, Continuation continuation, int caseIndex) {
        // Arity 2 matches invoke, which receives a coroutine scope and a continuation.
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        // Binds the new completion continuation to a copy; index 0 stays 0 and every other index
        // becomes 1.
        switch(this.caseIndex) {
            case 0:
                return new ConfiguratorAutoConnectAction((ConfiguratorViewModel)this.viewModel, (Continuation)completion, 0);
            case 1:
            default:
                return new ConfiguratorAutoConnectAction((ConfiguratorViewModel)this.viewModel, (Continuation)completion, 1);
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope completion = (CoroutineScope)scopeArg;
        Continuation continuation = (Continuation)continuationArg;
        switch(this.caseIndex) {
            case 0:
                ConfiguratorAutoConnectAction action = (ConfiguratorAutoConnectAction)this.create(completion, continuation);
                Unit unit = Unit.INSTANCE;
                // Both invokeSuspend branches return Unit without suspending, so its result is not
                // inspected and Unit is returned directly.
                action.invokeSuspend(unit);
                return unit;
            case 1:
            default:
                ConfiguratorAutoConnectAction next = new ConfiguratorAutoConnectAction((ConfiguratorViewModel)this.viewModel, (Continuation)continuation, 1);
                Unit unit1 = Unit.INSTANCE;
                next.invokeSuspend(unit1);
                return unit1;
        }

    }

    @Override
    public final Object invokeSuspend(Object result) {
        ConfiguratorViewModel action=  this.viewModel;
        switch(this.caseIndex) {
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows a failure carried by the resumed result before any view model state is
                // read.
                ResultUtils.throwOnFailure(result);

                String deviceSsid = action.getDeviceSsid();

                // Registration needs a non-null, non-empty SSID and
                // getAutoWifiConnectDialogShowed() returning false; otherwise the body just
                // returns Unit.
                if((deviceSsid != null && deviceSsid.length() != 0) && !action.getAutoWifiConnectDialogShowed()) {
                    action.registerHotspotAutoConnect(deviceSsid);
                }

                return Unit.INSTANCE;
            case 1:
            default:
                CoroutineSingletons suspended1 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);

                // The runnable is queued on the executor rather than run inline; when the view
                // model is not resumed nothing is queued.
                if(action.isResumed) {
                    action.executor.execute((Runnable)(new ConfiguratorRunnable(action, 2)));
                }

                return Unit.INSTANCE;
        }

    }
}
