/*
 * Coroutine body that saves Wi-Fi configuration from the configurator view model using an Android
 * context, in one of two variants chosen by caseIndex. Variant 0 delegates entirely to
 * saveWifiConfig. Any other index records the configured SSID as the last configured Wi-Fi in app
 * preferences. It then inserts an SSID and password row through the database's configured-Wi-Fi
 * DAO. create and invoke copy the view model, context and index into a new instance before
 * invokeSuspend runs, and both branches finish with Unit without suspending.
 */
package app.ui.adapters;

import android.content.Context;

import com.gardaria.core.application.configurator.ConfiguratorViewModel;
import com.gardaria.core.data.db.entity.ConfiguredWifi;
import com.gardaria.core.data.sp.AppPreferences;

import common.ResultUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ConfiguratorSaveWifiAction extends SuspendLambda implements Function2 {
    public final ConfiguratorViewModel viewModel;

    public final Context context;

    /**
     * 0 runs saveWifiConfig; create turns any other value into 1, the preference-and-database
     * path.
     */
    public final int caseIndex;

    public ConfiguratorSaveWifiAction(ConfiguratorViewModel viewModel, Context context, Continuation continuation, int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        switch(this.caseIndex) {
            case 0:
                return new ConfiguratorSaveWifiAction((ConfiguratorViewModel)this.viewModel, (Context) this.context, (Continuation)completion, 0);
            case 1:
            default:
                return new ConfiguratorSaveWifiAction((ConfiguratorViewModel)this.viewModel, (Context) this.context, (Continuation)completion, 1);
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope completion = (CoroutineScope)scopeArg;
        Continuation continuation = (Continuation)continuationArg;
        switch(this.caseIndex) {
            case 0:
                ConfiguratorSaveWifiAction action = (ConfiguratorSaveWifiAction)this.create(completion, continuation);
                Unit unit = Unit.INSTANCE;
                action.invokeSuspend(unit);
                return unit;
            case 1:
            default:
                ConfiguratorSaveWifiAction next = new ConfiguratorSaveWifiAction((ConfiguratorViewModel)this.viewModel, (Context) this.context, (Continuation)continuation, 1);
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
                // Rethrows a failure carried by the resumed result before saving anything.
                ResultUtils.throwOnFailure(result);
                action.saveWifiConfig((Context) this.context);
                return Unit.INSTANCE;
            case 1:
            default:
                CoroutineSingletons suspended1 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);

                String configureSsid = action.getConfigureSsid();
                // Both the SSID and the password must be non-null; if either is null, the
                // preference write and the insert are both skipped, so neither store is touched.
                if(configureSsid != null) {
                    String sendPassword = action.getSendPassword();
                    if(sendPassword != null) {
                        // The preference is written before the insert, so if the insert throws,
                        // the preference already holds the new SSID.
                        AppPreferences.INSTANCE.setLastConfiguredWifi((Context)this.context, configureSsid);
                        // The entity is built from the SSID first and the password second.
                        action.appDatabase.configuredWifiDao().insert((ConfiguredWifi)(new ConfiguredWifi(configureSsid, sendPassword)));
                    }
                }

                return Unit.INSTANCE;
        }

    }
}
