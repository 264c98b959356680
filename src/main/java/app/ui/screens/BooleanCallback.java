/*
 * Adapts a one-argument function on a boolean, passing the captured function, the captured flag
 * and the argument to invokeLevelCheck for variant 0 and to toggleSwitch otherwise.
 */
package app.ui.screens;

import com.ixleto.iot.presentation.appwidget.config.AWSettingsKt;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;

import functions.Function1;

public final class BooleanCallback implements Function1 {
    public final int variant;
    public final Function1 inner;
    public final boolean enabled;

    public BooleanCallback(Function1 function1, boolean z, int i) {
        this.variant = i;
        this.inner = function1;
        this.enabled = z;
    }

    @Override
    public final Object invoke(Object obj) {
        // The unboxing cast runs before the switch, so a null or non-Boolean argument fails for
        // both variants.
        boolean item = (boolean) obj;
        switch (this.variant) {
            case 0:
                return AccessControlScreenKt.invokeLevelCheck(this.inner, this.enabled, item);
            default:
                return AWSettingsKt.toggleSwitch(this.inner, this.enabled, item);
        }
    }
}
