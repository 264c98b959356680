/*
 * Captures every value the Wi-Fi form needs and, when called with a column scope, Composer and
 * change flags, passes them all to WifiInstructionScreenKt.buildWifiForm and returns its result.
 */
package app.ui.adapters;

import android.content.Context;

import app.support.Navigator;

import com.ixleto.iot.presentation.configurator.WifiInstructionScreenKt;
import com.gardaria.core.application.configurator.ConfiguratorViewModel;

import Fd.CoroutineScope;

import td.Function3;

import z0.Composer;
import z0.Q0_2;
import z0.c0_2;

public final class WifiInstructionLambda implements Function3 {
    public final boolean enabled;
    public final R0.s_2 uiState;
    public final String ssid;
    public final R0.h_2 deviceState;
    public final ConfiguratorViewModel viewModel;
    public final Context context;
    public final Navigator navigator;
    public final c0_2 passwordState;
    public final c0_2 ssidState;
    /**
     * Passed as is; no range check is made here.
     */
    public final int step;
    public final c0_2 errorState;
    public final boolean isBusy;
    public final Q0_2 inputState;
    public final CoroutineScope scope;

    /**
     * The arguments come in the same order buildWifiForm takes them; keep both lists in step when
     * adding a value.
     */
    public WifiInstructionLambda(boolean enabled, R0.s_2 uiState, String ssid, R0.h_2 deviceState,
                                 ConfiguratorViewModel viewModel, Context context, Navigator navigator,
                                 c0_2 passwordState, c0_2 ssidState, int step,
                                 c0_2 errorState, boolean isBusy, c0_2 inputState,
                                 CoroutineScope scope) {
        this.enabled = enabled;
        this.uiState = uiState;
        this.ssid = ssid;
        this.deviceState = deviceState;
        this.viewModel = viewModel;
        this.context = context;
        this.navigator = navigator;
        this.passwordState = passwordState;
        this.ssidState = ssidState;
        this.step = step;
        this.errorState = errorState;
        this.isBusy = isBusy;
        this.inputState = inputState;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        d0.s_2 columnScope = (d0.s_2) scopeArg;
        Composer composer = (Composer) composerArg;
        // A null changedArg throws NullPointerException on unboxing.
        int intValue = (Integer) changedArg;
        return WifiInstructionScreenKt.buildWifiForm(enabled, uiState, ssid, deviceState, viewModel, context,
                navigator, passwordState, ssidState, step, errorState, isBusy, inputState, scope, columnScope,
                composer, intValue);
    }
}
