/*
 * Adapts a single-argument callback to one of two functions, and the expected argument type
 * depends on kind. Kind 0 unboxes the argument as a boolean and calls DeviceSettingsScreenKt.b.
 * Any other kind casts it to DeviceInstruction and calls DeviceTestsScreenKt.n. Both calls receive
 * the captured D_2 value and device view model first.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.profile.devicetest.DeviceTestsScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.model.DeviceInstruction;

import td.d_2;
import Fd.D_2;

public final class DeviceTestsLambda implements d_2 {
    // Selects which screen function this lambda forwards to
    public final int kind;
    public final D_2 coroutineScope;
    public final DeviceViewModel deviceViewModel;

    public DeviceTestsLambda(D_2 coroutineScope, DeviceViewModel deviceViewModel, int kind) {
        this.kind = kind;
        this.coroutineScope = coroutineScope;
        this.deviceViewModel = deviceViewModel;
    }

    @Override // td.d_2
    public final Object invoke(Object obj) {
        int kind = this.kind;
        DeviceViewModel deviceViewModel = this.deviceViewModel;
        D_2 coroutineScope = this.coroutineScope;
        switch (kind) {
            case 0:
                // A null argument throws NullPointerException on unboxing. A DeviceInstruction
                // passed to a kind-0 object throws ClassCastException.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                return DeviceSettingsScreenKt.b(coroutineScope, deviceViewModel, booleanValue);
            default:
                // A null argument passes this cast and reaches n as null.
                DeviceInstruction deviceInstruction = (DeviceInstruction) obj;
                return DeviceTestsScreenKt.n(coroutineScope, deviceViewModel, deviceInstruction);
        }
    }
}
