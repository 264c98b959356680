/*
 * Two-argument composable callback that renders an item from a scope, a label, a click handler and
 * two ints, choosing the screen function by caseIndex. Index 0 goes to the configurator button,
 * index 1 to the debug menu item, and any other value to the device attributes button. Each branch
 * reads the first call argument as the composer and unboxes the second as the int change value.
 * The five stored values are passed through unchanged and in the same order.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.WidgetsKt;
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceAttributesScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.Composer;

import screen.ScreenScope;

public final class ScreenContentCallback implements Function2 {
    public final Function0 onClick;

    public final int caseIndex;

    public final ScreenScope modifier;

    public final String label;

    public final int intArg1;
    public final int intArg2;

    /**
     * caseIndex is the last parameter; the two ints before it are passed to the builder and play
     * no part in dispatch.
     */
    public ScreenContentCallback(ScreenScope modifier, String label, Function0 onClick, int intArg1, int intArg2, int caseIndex) {
            super();
            this.caseIndex = caseIndex;
            this.modifier = modifier;
            this.label = (String)label;
            this.onClick = onClick;
            this.intArg1 = intArg1;
            this.intArg2 = intArg2;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch(this.caseIndex) {
            case 0:
                Composer composer = (Composer)first;
                Object changed = second;
                // The second argument must be a non-null Number; it is unboxed with intValue.
                return WidgetsKt.invokeConfiguratorButton(modifier, label, onClick, intArg1, intArg2, composer, ((Number)changed).intValue());
            case 1:
                Composer composer1 = (Composer)first;
                Object changed1 = second;
                return DebugMenuScreenKt.invokeDebugMenuItem(modifier, label, onClick, intArg1, intArg2, composer1, ((Number)changed1).intValue());
            default:
                Composer composer2 = (Composer)first;
                Object changed2 = second;
                return DeviceAttributesScreenKt.invokeDeviceAttributesButton(modifier, label, onClick, intArg1, intArg2, composer2, ((Number)changed2).intValue());
        }

    }
}
