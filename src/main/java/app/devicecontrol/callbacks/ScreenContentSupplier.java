/*
 * Wraps one of three back-navigation functions as a no-argument call. It holds the o3.H_2 and
 * MainActivity that each of them takes and returns whatever the chosen function returns.
 */
package app.devicecontrol.callbacks;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.manual.DeviceModesScreenKt;
import com.ixleto.iot.presentation.device.manual.LayoutControlsScreenKt;
import com.ixleto.iot.presentation.device.page.PageLayoutScreenKt;

/** No-argument callback; {@code variant} selects which screen handles it. */
public final class ScreenContentSupplier implements td.a {
    /**
     * 0 selects the modes screen, 1 the layout-controls screen, and any other value the
     * page-layout screen.
     */
    public final int variant;
    public final o3.H_2 navController;
    public final MainActivity activity;

    /**
     * Takes activity before navController, while every target receives navController first.
     */
    public ScreenContentSupplier(int variant, MainActivity activity, o3.H_2 navController) {
        this.variant = variant;
        this.navController = navController;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return DeviceModesScreenKt.navigateBackFromModes(this.navController, this.activity);
            case 1:
                return LayoutControlsScreenKt.navigateBackFromLayoutControls(this.navController, this.activity);
            default:
                return PageLayoutScreenKt.navigateBackFromPageLayout(this.navController, this.activity);
        }
    }
}
