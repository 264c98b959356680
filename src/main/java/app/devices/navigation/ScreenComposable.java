/*
 * Captures an activity and a state holder so one of three pieces can be drawn through a
 * three-argument function: the location permission tile, the Bluetooth enable tile or the
 * community-unavailable profile card.
 */
package app.devices.navigation;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.profile.ProfileScreenKt;

import d0.x;

import f0.c_2;

import kotlin.jvm.functions.Function3;

import z0.c0_2;

public final class ScreenComposable implements Function3 {
    public final int index;
    public final MainActivity activity;
    public final c0_2 state;

    public ScreenComposable(MainActivity activity, c0_2 state, int index) {
        this.index = index;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public Object invoke(Object a, Object b, Object c) {
        // The first argument's expected type depends on the branch: c_2 for indexes 0 and 1, x for
        // the default. The caller must pass the type that matches the index, or the cast throws.
        return switch (this.index) {
            case 0 -> AddDeviceScreenKt.locationPermissionTile(activity, state, (c_2) a, (Composer) b, (Integer) c);
            case 1 -> AddDeviceScreenKt.bluetoothEnableTile(activity, state, (c_2) a, (Composer) b, (Integer) c);
            default -> ProfileScreenKt.buildCommunityUnavailableCard(activity, state, (x) a, (Composer) b, (Integer) c);
        };
    }
}
