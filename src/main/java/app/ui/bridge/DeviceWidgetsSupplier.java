/*
 * Produces a value with no arguments by passing the captured H_2 value and UserDevice to one of
 * three functions. Kind 0 calls DeviceSettingsScreenKt.U, kind 1 calls HomeWidgetsKt.p, and any
 * other kind calls HomeWidgetsKt.F.
 */
package app.ui.bridge;

import com.ixleto.iot.presentation.device.settings.DeviceSettingsScreenKt;
import com.ixleto.iot.presentation.home.HomeWidgetsKt;
import com.gardaria.core.data.db.entity.UserDevice;

import o3.H_2;
import td.a;

public final class DeviceWidgetsSupplier implements a {
    // Selects which screen function this supplier forwards to
    public final int kind;
    public final H_2 screenState;
    public final UserDevice userDevice;

    public DeviceWidgetsSupplier(H_2 screenState, UserDevice userDevice, int kind) {
        this.kind = kind;
        this.screenState = screenState;
        this.userDevice = userDevice;
    }

    @Override // td.a
    public final Object invoke() {
        int kind = this.kind;
        UserDevice userDevice = this.userDevice;
        H_2 screenState = this.screenState;
        // For example, kind 2 and kind 9 both reach HomeWidgetsKt.F, because every value past 1
        // falls to the default branch.
        switch (kind) {
            case 0:
                return DeviceSettingsScreenKt.U(screenState, userDevice);
            case 1:
                return HomeWidgetsKt.p(screenState, userDevice);
            default:
                return HomeWidgetsKt.F(screenState, userDevice);
        }
    }
}
