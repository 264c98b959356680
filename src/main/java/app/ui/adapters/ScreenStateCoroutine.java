/*
 * Runs one of two short state updates as a coroutine body, chosen by kind. Kind 0 fills the Wi-Fi
 * form: it picks an SSID from the saved configuration (only if flag is set), then the connected
 * network, then the empty string, writes it into the SSID state and, when it is non-empty, writes
 * the saved password or an empty string into the password state. Kind 1 sets three
 * UserProgramScreen states from the view model's flags. create copies the captured values for each
 * call and invoke runs the body at once, returning Unit.
 */
package app.ui.adapters;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import B7.u0;

import com.ixleto.iot.presentation.configurator.WifiInstructionScreenKt;
import com.ixleto.iot.presentation.device.manual.UserProgramScreenKt;
import com.gardaria.core.application.configurator.ConfiguratorViewModel;
import com.gardaria.core.application.device.UserProgramViewModel;
import com.gardaria.core.utils.ConnectivityUtils;

import ed.Unit;

import Fd.CoroutineScope;

import kotlin.coroutines.Continuation;

import jd.CoroutineSingletons;

import kd.SuspendLambda;

import z0.c0_2;

import td.Function2;

public final class ScreenStateCoroutine extends SuspendLambda implements Function2 {
    // 0: restores the Wi-Fi form state, 1: refreshes the user program flags.
    public final int kind;
    /**
     * Kind 0 stores a ConfiguratorViewModel, kind 1 a UserProgramViewModel.
     */
    public final ViewModel model;
    public final boolean flag;
    /**
     * Kind 0 writes the SSID here and reads it back; kind 1 sets it to whether the program differs
     * from its default values.
     */
    public final c0_2 state;
    /**
     * Kind 0 writes the password here; kind 1 sets it to true only when the values are unsaved and
     * flag is set.
     */
    public final c0_2 secondState;
    /**
     * Kind 0 stores the Context; kind 1 stores a third c0_2 that receives isStartAllowed.
     */
    public final Object context;

    /**
     * Kind 1; the third state is kept in the Object field context and cast back to c0_2 in the
     * body.
     */
    public ScreenStateCoroutine(UserProgramViewModel model, boolean flag, c0_2 state,
                                c0_2 secondState, c0_2 contextState,
                                Continuation completion) {
        super(2, completion);
        this.kind = 1;
        this.model = model;
        this.flag = flag;
        this.state = state;
        this.secondState = secondState;
        this.context = contextState;
    }

    public ScreenStateCoroutine(boolean flag, ConfiguratorViewModel model, Context context,
                                c0_2 state, c0_2 secondState,
                                Continuation completion) {
        super(2, completion);
        this.kind = 0;
        this.flag = flag;
        this.model = model;
        this.context = context;
        this.state = state;
        this.secondState = secondState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (kind) {
            case 0: {
                ConfiguratorViewModel model = (ConfiguratorViewModel) this.model;
                Context context = (Context) this.context;
                c0_2 state = this.state;
                c0_2 secondState = this.secondState;
                return new ScreenStateCoroutine(flag, model, context, state, secondState, completion);
            }
            default: {
                UserProgramViewModel model = (UserProgramViewModel) this.model;
                c0_2 contextState = (c0_2) this.context;
                return new ScreenStateCoroutine(model, flag, this.state, this.secondState, contextState, completion);
            }
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int kind = this.kind;
        CoroutineScope scopeValue = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (kind) {
            case 0: {
                ScreenStateCoroutine coroutine = (ScreenStateCoroutine) create(scopeValue, continuation);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                ScreenStateCoroutine coroutine = (ScreenStateCoroutine) create(scopeValue, continuation);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object contextValue = this.context;
        boolean flag = this.flag;
        c0_2 secondState = this.secondState;
        ViewModel modelValue = this.model;
        c0_2 state = this.state;
        switch (kind) {
            case 0: {
                Context context = (Context) contextValue;
                ConfiguratorViewModel model = (ConfiguratorViewModel) modelValue;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(result);
                String lastConfiguredWifi;
                // flag gates the saved lookup; when false, the connected network is tried
                // directly.
                if (flag) {
                    lastConfiguredWifi = model.getLastConfiguredWifi(context);
                } else {
                    lastConfiguredWifi = null;
                }
                String fallback = "";
                // Example: flag true with no saved SSID and no connected network leaves the SSID
                // as the empty string, so the state is cleared rather than left unchanged.
                if (lastConfiguredWifi == null) {
                    lastConfiguredWifi = ConnectivityUtils.INSTANCE.getConnectedWifiSsid(context);
                    if (lastConfiguredWifi == null) {
                        lastConfiguredWifi = "";
                    }
                }
                WifiInstructionScreenKt.WifiInstructionScreen$lambda$10(state, lastConfiguredWifi);
                // The SSID is read back from the state instead of the local; when it is empty the
                // password state is not touched at all.
                if (WifiInstructionScreenKt.WifiInstructionScreen$lambda$9(state).length() > 0) {
                    String savedPassword = model.getSavedPassword(WifiInstructionScreenKt.WifiInstructionScreen$lambda$9(state));
                    // A missing saved password writes the empty string, so no earlier password
                    // stays in the field.
                    WifiInstructionScreenKt.WifiInstructionScreen$lambda$7(secondState, savedPassword != null ? savedPassword : fallback);
                }
                return unit;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                u0.f0(result);
                UserProgramViewModel model = (UserProgramViewModel) modelValue;
                // Example: isSavedValues false with flag true sets secondState true; with flag
                // false it is always false, whatever isSavedValues returns.
                UserProgramScreenKt.UserProgramScreen$lambda$7(state, !model.isDefaultValues());
                UserProgramScreenKt.UserProgramScreen$lambda$10(secondState, !model.isSavedValues() && flag);
                UserProgramScreenKt.UserProgramScreen$lambda$13((c0_2) contextValue, model.isStartAllowed());
                return unit;
            }
        }
    }
}
