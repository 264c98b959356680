/*
 * Three-argument callback that forwards its stored values, plus the call's own arguments, to one
 * of two composable builders. The String constructor fixes index 0, which renders an access point
 * item card from three strings in an access-control scope. The Device constructor fixes index 1,
 * which renders a device category item from a device, view model and compose state with a
 * modifier. In both cases the third call argument is unboxed as an int change value and passed
 * with the composer.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.WidgetsKt;
import com.ixleto.iot.presentation.devices.DeviceCategoriesScreenKt;
import com.gardaria.core.application.devices.DeviceCategoriesViewModel;
import com.gardaria.core.data.model.Device;

import java.io.Serializable;

import kotlin.jvm.functions.Function3;

import layout.AccessControlScope;

import runtime.ComposeState;
import runtime.Composer;

import ui.Modifier;

public final class DeviceCategoryCallback implements Function3 {
    /**
     * Holds the first String for index 0 or the Device for index 1; the constructor used decides
     * which.
     */
    public final Serializable arg0;

    public final int caseIndex;

    public final Object arg1;

    /**
     * Passed to both builders unchanged.
     */
    public final int intArg;
    /**
     * Holds the third String for index 0 or the ComposeState for index 1.
     */
    public final Object arg2;

    public DeviceCategoryCallback(String first, String second, int intArg, String third) {
            super();
            this.caseIndex = 0;
            this.arg0 = first;
            this.arg1 = second;
            this.intArg = intArg;
            this.arg2 = third;
    }

    public DeviceCategoryCallback(Device device, DeviceCategoriesViewModel viewModel, int intArg, ComposeState state) {
            super();
            this.caseIndex = 1;
            this.arg0 = device;
            this.arg1 = viewModel;
            this.intArg = intArg;
            this.arg2 = state;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // Any index other than 0 takes the device path; the casts throw ClassCastException if the
        // call arguments don't match the branch.
        switch(this.caseIndex) {

            case 0:
                AccessControlScope scope = (AccessControlScope)first;
                Composer composer = (Composer)second;
                // The third argument must be a non-null Number; it is unboxed with intValue.
                int changed = ((Number)third).intValue();
                return WidgetsKt.invokeAccessPointItemCard(intArg, (String) this.arg0, (String)this.arg1, (String)this.arg2, scope, composer, changed);
            default:
                Modifier modifier = (Modifier)first;
                Composer composer1 = (Composer)second;
                int changed1 = ((Number)third).intValue();

                return DeviceCategoriesScreenKt.composeDeviceCategoryItem((Device) this.arg0, (DeviceCategoriesViewModel)this.arg1, intArg, (ComposeState)this.arg2, modifier, composer1, changed1);
        }

    }
}
