/*
 * Produces a value with no arguments by calling one of thirty single-argument functions, chosen by
 * kind, on the captured c0_2 value. That value is the only argument any target receives, and the
 * target's result is returned unchanged. The targets are spread over eight classes in contiguous
 * runs of kind values, with MainActivity.t as the fallback for every value outside 0 to 28.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.device.userpresets.AddUserPresetScreenKt;
import com.ixleto.iot.presentation.devices.AddDeviceScreenKt;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.ixleto.iot.presentation.profile.ProfileScreenKt;
import com.ixleto.iot.presentation.profile.account.AccountSecurityScreenKt;
import com.ixleto.iot.presentation.profile.communitytest.CommunityTestWidgetKt;

import td.a;
import z0.c0_2;

public final class ScreenNavigationSupplier implements a {
    // Selects which screen function this supplier forwards to
    public final int kind;
    /**
     * This one captured value is handed to whichever target kind selects.
     */
    public final c0_2 accessControlState;

    public ScreenNavigationSupplier(c0_2 accessControlState, int kind) {
        this.kind = kind;
        this.accessControlState = accessControlState;
    }

    @Override // td.a
    public final Object invoke() {
        int kind = this.kind;
        c0_2 accessControlState = this.accessControlState;
        // The kind ranges are as follows. Kind 0 goes to DeviceSettingsScreenKt, 1 to 3 to
        // AddUserPresetScreenKt, and 4 to AddDeviceScreenKt. Kinds 5 to 17 go to HomeScreenKt, 18
        // and 19 to ProfileScreenKt, 20 to 24 to AccountSecurityScreenKt, and 25 to 28 to
        // CommunityTestWidgetKt. Existing kind numbers must keep their meaning, because callers
        // choose a target only by this integer.
        switch (kind) {
            case 0:
                return DeviceSettingsScreenKt.G(accessControlState);
            case 1:
                return AddUserPresetScreenKt.e(accessControlState);
            case 2:
                return AddUserPresetScreenKt.c(accessControlState);
            case 3:
                return AddUserPresetScreenKt.j(accessControlState);
            case 4:
                return AddDeviceScreenKt.z(accessControlState);
            case 5:
                // Kinds 5 through 17 map to thirteen different HomeScreenKt functions, one each,
                // in this order.
                return HomeScreenKt.U(accessControlState);
            case 6:
                return HomeScreenKt.R(accessControlState);
            case 7:
                return HomeScreenKt.K(accessControlState);
            case 8:
                return HomeScreenKt.E(accessControlState);
            case 9:
                return HomeScreenKt.k0(accessControlState);
            case 10:
                return HomeScreenKt.y(accessControlState);
            case 11:
                return HomeScreenKt.f(accessControlState);
            case 12:
                return HomeScreenKt.n(accessControlState);
            case 13:
                return HomeScreenKt.I(accessControlState);
            case 14:
                return HomeScreenKt.i0(accessControlState);
            case 15:
                return HomeScreenKt.v(accessControlState);
            case 16:
                return HomeScreenKt.N(accessControlState);
            case 17:
                return HomeScreenKt.L(accessControlState);
            case 18:
                return ProfileScreenKt.k(accessControlState);
            case 19:
                return ProfileScreenKt.b(accessControlState);
            case 20:
                return AccountSecurityScreenKt.x(accessControlState);
            case 21:
                return AccountSecurityScreenKt.g(accessControlState);
            case 22:
                return AccountSecurityScreenKt.p(accessControlState);
            case 23:
                return AccountSecurityScreenKt.c(accessControlState);
            case 24:
                return AccountSecurityScreenKt.y(accessControlState);
            case 25:
                return CommunityTestWidgetKt.s(accessControlState);
            case 26:
                return CommunityTestWidgetKt.n(accessControlState);
            case 27:
                return CommunityTestWidgetKt.z(accessControlState);
            case 28:
                return CommunityTestWidgetKt.A(accessControlState);
            default:
                // Reached for kind 29 and above, and for negative kinds. Kind 30 and kind -1 both
                // call MainActivity.t, so adding a case numbered 29 would take that value away
                // from this branch.
                return MainActivity.t(accessControlState);
        }
    }
}
