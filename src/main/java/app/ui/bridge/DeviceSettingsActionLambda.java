/*
 * Adapts a two-argument callback to one of four DeviceSettingsScreenKt functions, chosen by the
 * kind fixed at construction. The constructor captures an AppIntentHandler, two view models and an
 * int of flags. invoke casts its first argument to n_2 and unboxes its second as an int. It then
 * passes the captured values, followed by those two, to the chosen function and returns that
 * function's result unchanged.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.gardaria.core.application.device.DeviceSettingsViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.ui.AppIntentHandler;

import td.f_2;
import z0.n_2;

public final class DeviceSettingsActionLambda implements f_2 {
    // Selects which screen function this lambda forwards to
    public final int kind;
    public final AppIntentHandler appIntentHandler;
    public final DeviceSettingsViewModel deviceSettingsViewModel;
    public final DeviceViewModel deviceViewModel;
    /**
     * Forwarded unchanged as the fourth argument of every target; this class never inspects it.
     */
    public final int flags;

    public DeviceSettingsActionLambda(AppIntentHandler appIntentHandler, DeviceSettingsViewModel deviceSettingsViewModel, DeviceViewModel deviceViewModel, int flags, int kind) {
        this.kind = kind;
        this.appIntentHandler = appIntentHandler;
        this.deviceSettingsViewModel = deviceSettingsViewModel;
        this.deviceViewModel = deviceViewModel;
        this.flags = flags;
    }

    @Override // td.f_2
    public final Object invoke(Object obj, Object obj2) {
        // Kind 0 calls m0, kind 1 calls k and kind 2 calls h0. Any other value, such as 3, 7 or
        // -1, falls to the default branch and calls c0, so an unexpected kind picks c0 rather than
        // failing.
        switch (this.kind) {
            case 0:
                n_2 composer = (n_2) obj;
                // If obj2 is null, unboxing throws NullPointerException, and a wrongly typed
                // argument throws ClassCastException. Either failure happens before any screen
                // function runs.
                int intValue = (Integer) obj2;
                return DeviceSettingsScreenKt.m0(this.appIntentHandler, this.deviceSettingsViewModel, this.deviceViewModel, this.flags, composer, intValue);
            case 1:
                n_2 composer2 = (n_2) obj;
                int intValue2 = (Integer) obj2;
                return DeviceSettingsScreenKt.k(this.appIntentHandler, this.deviceSettingsViewModel, this.deviceViewModel, this.flags, composer2, intValue2);
            case 2:
                n_2 composer3 = (n_2) obj;
                int intValue3 = (Integer) obj2;
                return DeviceSettingsScreenKt.h0(this.appIntentHandler, this.deviceSettingsViewModel, this.deviceViewModel, this.flags, composer3, intValue3);
            default:
                n_2 composer4 = (n_2) obj;
                int intValue4 = (Integer) obj2;
                return DeviceSettingsScreenKt.c0(this.appIntentHandler, this.deviceSettingsViewModel, this.deviceViewModel, this.flags, composer4, intValue4);
        }
    }
}
