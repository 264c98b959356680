/*
 * Captures five values and a flag so that one of four screen sections can be composed later
 * through a three-argument call. Each constructor fixes kind by its parameter types and writes its
 * values into the positional slots primary to quinary. invoke casts those slots back to the types
 * that constructor stored and passes them, with the flag, the scope argument, the Composer and the
 * unboxed change flags, to the matching content function. A slot's type therefore depends on kind
 * alone.
 */
package app.ui.adapters;

import android.content.Context;

import com.ixleto.iot.application.profile.devicetest.DeviceTestViewModel;
import com.ixleto.iot.presentation.configurator.WifiInstructionScreenKt;
import com.ixleto.iot.presentation.device.settings.notifications.NotificationSettingsScreenKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;
import com.gardaria.core.application.configurator.ConfiguratorViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.device.HandleDeviceLayoutItemAction;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.domain.device.controls.DeviceControlsItem;
import com.gardaria.core.presentation.map.MapScreenKt;

import app.ui.callbacks.LauncherResultCallback;

import java.util.List;

import Fd.CoroutineScope;

import td.Function3;

import z0.Composer;
import z0.Q0_2;
import z0.c0_2;

public final class ScreenLambdaAdapter implements Function3 {
    // Set by the constructor used; selects the screen content invoked.
    public final int kind;
    /**
     * Kinds 0 and 1 store a Q0_2, kind 2 a String, kind 3 a DeviceTestViewModel.
     */
    public final Object primary;
    /**
     * Kinds 0 and 3 store a CoroutineScope, kind 1 a DeviceControlsItem, kind 2 a Context.
     */
    public final Object secondary;
    /**
     * Passed as the flag argument for every kind.
     */
    public final boolean flag;
    /**
     * Kind 0 stores a ConfiguratorViewModel, kind 1 a HandleDeviceLayoutItemAction, kinds 2 and 3
     * a List.
     */
    public final Object tertiary;
    /**
     * Kinds 0 and 2 store a c0_2, kind 1 a Context, kind 3 a LauncherResultCallback.
     */
    public final Object quaternary;
    /**
     * Kinds 0 and 2 store a c0_2, kind 1 a Device, kind 3 a DeviceViewModel.
     */
    public final Object quinary;

    /**
     * Kind 2: the Context comes first yet goes to secondary, while the String second argument goes
     * to primary.
     */
    public ScreenLambdaAdapter(Context secondary, String primary, List tertiary, c0_2 quaternary,
                               c0_2 quinary, boolean flag) {
        this.kind = 2;
        this.primary = primary;
        this.secondary = secondary;
        this.flag = flag;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.quinary = quinary;
    }

    /**
     * Kind 1: the Q0_2 is the last argument but is stored in primary, matching the cast in invoke.
     */
    public ScreenLambdaAdapter(DeviceControlsItem secondary, boolean flag, HandleDeviceLayoutItemAction tertiary,
                               Context quaternary, Device quinary, Q0_2 primary) {
        this.kind = 1;
        this.secondary = secondary;
        this.flag = flag;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.quinary = quinary;
        this.primary = primary;
    }

    /**
     * Kind 3: the CoroutineScope is the fifth argument and goes to secondary.
     */
    public ScreenLambdaAdapter(boolean flag, DeviceTestViewModel primary, List tertiary,
                               LauncherResultCallback quaternary, CoroutineScope secondary, DeviceViewModel quinary) {
        this.kind = 3;
        this.flag = flag;
        this.primary = primary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.secondary = secondary;
        this.quinary = quinary;
    }

    /**
     * Kind 0: the arguments follow slot order exactly.
     */
    public ScreenLambdaAdapter(boolean flag, Q0_2 primary, CoroutineScope secondary, ConfiguratorViewModel tertiary,
                               c0_2 quaternary, c0_2 quinary) {
        this.kind = 0;
        this.flag = flag;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.quinary = quinary;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                Q0_2 composeState = (Q0_2) this.primary;
                CoroutineScope coroutineScope = (CoroutineScope) this.secondary;
                ConfiguratorViewModel configuratorViewModel = (ConfiguratorViewModel) this.tertiary;
                c0_2 quaternaryState = (c0_2) this.quaternary;
                c0_2 quinaryState = (c0_2) this.quinary;
                d0.x scope = (d0.x) scopeArg;
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                return WifiInstructionScreenKt.buildNetworkListSection(flag, composeState, coroutineScope, configuratorViewModel,
                        quaternaryState, quinaryState, scope, composer, intValue);
            }
            case 1: {
                DeviceControlsItem deviceControlsItem = (DeviceControlsItem) this.secondary;
                HandleDeviceLayoutItemAction handleDeviceLayoutItemAction = (HandleDeviceLayoutItemAction) this.tertiary;
                Context context = (Context) this.quaternary;
                Device device = (Device) this.quinary;
                Q0_2 composeState = (Q0_2) this.primary;
                V.w animatedVisibilityScope = (V.w) scopeArg;
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                return MapScreenKt.layoutFab(deviceControlsItem, flag, handleDeviceLayoutItemAction, context,
                        device, composeState, animatedVisibilityScope, composer, intValue);
            }
            case 2: {
                String primaryText = (String) this.primary;
                Context context = (Context) this.secondary;
                List list = (List) this.tertiary;
                c0_2 quaternaryState = (c0_2) this.quaternary;
                c0_2 quinaryState = (c0_2) this.quinary;
                // Kind 2 expects a d0.s_2 scope, unlike the d0.x of kind 0 and the V.w of kind 1.
                d0.s_2 columnScope = (d0.s_2) scopeArg;
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                return NotificationSettingsScreenKt.screenContent(primaryText, context, flag, list,
                        quaternaryState, quinaryState, columnScope, composer, intValue);
            }
            // Reached only by kind 3, since the constructors set nothing else; this kind takes a
            // d0.c0_2 as its scope argument.
            default: {
                DeviceTestViewModel deviceTestViewModel = (DeviceTestViewModel) this.primary;
                List list = (List) this.tertiary;
                LauncherResultCallback launcherResultCallback = (LauncherResultCallback) this.quaternary;
                CoroutineScope coroutineScope = (CoroutineScope) this.secondary;
                DeviceViewModel deviceViewModel = (DeviceViewModel) this.quinary;
                d0.c0_2 mutableStateHolder = (d0.c0_2) scopeArg;
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                return DeviceTestsScreenKt.invokeDeviceTestsContent(flag, deviceTestViewModel, list, launcherResultCallback,
                        coroutineScope, deviceViewModel, mutableStateHolder, composer, intValue);
            }
        }
    }
}
