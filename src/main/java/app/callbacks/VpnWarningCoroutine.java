/*
 * Shows a VPN warning dialog from a Kotlin suspend lambda. It acts only if the main view model
 * says the warning is due and the value read from the access control state is null. In that case
 * it builds an AlertDialogState from two string resources and stores it through a home screen
 * helper. invoke creates a copy bound to the supplied continuation and runs the body once without
 * suspending.
 */
package app.callbacks;

import util.ResultUtils;

import android.content.Context;

import com.ixleto.iot.R;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.gardaria.core.ext.AlertDialogState;
import com.gardaria.core.ui.MainViewModel;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import state.AccessControlState;

public final class VpnWarningCoroutine extends SuspendLambda implements Function2 {
    public final MainViewModel mainViewModel;
    public final Context context;
    public final AccessControlState accessControlState;

    public VpnWarningCoroutine(MainViewModel mainViewModel, Context context, AccessControlState accessControlState, Continuation continuation) {
        super(2, continuation);
        this.mainViewModel = mainViewModel;
        this.context = context;
        this.accessControlState = accessControlState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets its own instance, while the captured view model, context and state
        // references are shared with the original.
        return new VpnWarningCoroutine(this.mainViewModel, this.context, this.accessControlState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnWarningCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Any failure delivered on resume is rethrown before the check runs.
        ResultUtils.throwOnFailure(obj);
        // Show the VPN warning only when no other alert is currently displayed
        if (this.mainViewModel.shouldShowVpnWarning() && HomeScreenKt.HomeScreen$lambda$11(this.accessControlState) == null) {
            // Strings are resolved through the context at run time, so they follow the context's
            // current locale.
            String string = this.context.getString(R.string.vpn_alert_title);
            String string2 = this.context.getString(R.string.vpn_alert_message);
            HomeScreenKt.HomeScreen$lambda$12(this.accessControlState, new AlertDialogState(string, string2, null, null, null, null, 60, null));
        }
        return unit;
    }
}
