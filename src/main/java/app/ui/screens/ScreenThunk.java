/*
 * Adapts a no-argument function to one of three toggle helpers, each given the captured function
 * and flag. Variants 0 and 1 use AccessControlScreenKt, and any other value uses AWSettingsKt.
 */
package app.ui.screens;

import com.ixleto.iot.presentation.appwidget.config.AWSettingsKt;
import com.ixleto.iot.presentation.device.acl.AccessControlScreenKt;

import functions.Function0;
import functions.Function1;

public final class ScreenThunk implements Function0 {
    public final int variant;
    public final Function1 value;
    public final boolean enabled;

    public ScreenThunk(Function1 function1, boolean z, int i) {
        this.variant = i;
        this.value = function1;
        this.enabled = z;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AccessControlScreenKt.toggleCallback(this.value, this.enabled);
            case 1:
                return AccessControlScreenKt.toggleCardCallback(this.value, this.enabled);
            // Variant 2 and every other value, negatives included, take this branch.
            default:
                return AWSettingsKt.toggleCardItem(this.value, this.enabled);
        }
    }
}
