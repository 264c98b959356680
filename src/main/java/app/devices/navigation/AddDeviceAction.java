/*
 * Bundles an activity and a state holder into a no-argument function. The index fixed at
 * construction picks which permission request runs when it is invoked.
 */
package app.devices.navigation;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;

import kotlin.jvm.functions.Function0;

import z0.c0_2;

public final class AddDeviceAction implements Function0 {
    public final int index;
    public final MainActivity activity;
    public final c0_2 state;

    public AddDeviceAction(MainActivity activity, c0_2 state, int index) {
        this.index = index;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Index 0 requests the BLE permission, and any other index requests location.
        return switch (this.index) {
            case 0 -> AddDeviceScreenKt.requestBlePermission(activity, state);
            default -> AddDeviceScreenKt.requestLocationPermission(activity, state);
        };
    }
}
