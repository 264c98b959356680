/*
 * Produces a value with no arguments by calling one of thirty single-argument functions, chosen by
 * kind, on the captured H_2 value. Kinds 0 to 28 each have their own target, and any other value
 * falls to AccountSecurityScreenKt.u. The targets come from nine classes, grouped in contiguous
 * runs of kind values. The captured value is the only argument any target receives, and the result
 * is returned unchanged.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.device.userpresets.AddUserPresetScreenKt;
import com.ixleto.iot.presentation.device.videostream.VideoStreamScreenKt;
import com.ixleto.iot.presentation.devices.DemoSlidesScreenKt;
import com.ixleto.iot.presentation.home.HomeScreenKt;
import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.ixleto.iot.presentation.profile.ProfileScreenKt;
import com.ixleto.iot.presentation.profile.account.AccountSecurityScreenKt;

import o3.H_2;
import td.a;

public final class ScreenRouteSupplier implements a {
    // Selects which screen function this supplier forwards to
    public final int kind;
    /**
     * This has the same H_2 type that DeviceWidgetsSupplier captures, and it is the only input any
     * target receives here.
     */
    public final H_2 screenState;

    public ScreenRouteSupplier(H_2 screenState, int kind) {
        this.kind = kind;
        this.screenState = screenState;
    }

    @Override // td.a
    public final Object invoke() {
        int kind = this.kind;
        H_2 screenState = this.screenState;
        // The kind ranges are as follows. Kinds 0 to 6 go to DeviceSettingsScreenKt, 7 to
        // AddUserPresetScreenKt, 8 to VideoStreamScreenKt, and 9 to DemoSlidesScreenKt. Kinds 10
        // and 11 go to HomeScreenKt and 12 to HomeWidgetsKt. Kinds 13 to 21 go to AppNavigationKt,
        // and 22 to 28 go to ProfileScreenKt. Callers depend on these exact numbers, so existing
        // kinds must not be renumbered.
        switch (kind) {
            case 0:
                return DeviceSettingsScreenKt.h(screenState);
            case 1:
                return DeviceSettingsScreenKt.K(screenState);
            case 2:
                return DeviceSettingsScreenKt.H(screenState);
            case 3:
                return DeviceSettingsScreenKt.q0(screenState);
            case 4:
                return DeviceSettingsScreenKt.r(screenState);
            case 5:
                return DeviceSettingsScreenKt.B(screenState);
            case 6:
                return DeviceSettingsScreenKt.d(screenState);
            case 7:
                return AddUserPresetScreenKt.i(screenState);
            case 8:
                return VideoStreamScreenKt.b(screenState);
            case 9:
                return DemoSlidesScreenKt.j(screenState);
            case 10:
                return HomeScreenKt.S(screenState);
            case 11:
                return HomeScreenKt.l0(screenState);
            case 12:
                return HomeWidgetsKt.E(screenState);
            case 13:
                // Kinds 13 through 21 reach nine different AppNavigationKt functions, one each, in
                // this order.
                return AppNavigationKt.E0(screenState);
            case 14:
                return AppNavigationKt.z0(screenState);
            case 15:
                return AppNavigationKt.b0(screenState);
            case 16:
                return AppNavigationKt.F(screenState);
            case 17:
                return AppNavigationKt.w0(screenState);
            case 18:
                return AppNavigationKt.m(screenState);
            case 19:
                return AppNavigationKt.l0(screenState);
            case 20:
                return AppNavigationKt.X0(screenState);
            case 21:
                return AppNavigationKt.O(screenState);
            case 22:
                return ProfileScreenKt.j(screenState);
            case 23:
                return ProfileScreenKt.e(screenState);
            case 24:
                return ProfileScreenKt.q(screenState);
            case 25:
                return ProfileScreenKt.a(screenState);
            case 26:
                return ProfileScreenKt.s(screenState);
            case 27:
                return ProfileScreenKt.n(screenState);
            case 28:
                return ProfileScreenKt.y(screenState);
            default:
                // Reached for kind 29 and above, and for negative kinds. For example, kind 40
                // calls AccountSecurityScreenKt.u.
                return AccountSecurityScreenKt.u(screenState);
        }
    }
}
