/*
 * Captures a view model, a device manager, a device and a count so the demo slides screen can be
 * rendered later through a two-argument function call. The index fixed at construction chooses
 * between the plain render call and the one with defaults. The caller supplies the Composer and an
 * Integer at invoke time.
 */
package app.devices.navigation;

import androidx.compose.runtime.Composer;

import com.ixleto.iot.presentation.devices.DemoSlidesScreenKt;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.ui.MainViewModel;

import kotlin.jvm.functions.Function2;

public final class DemoSlidesFunction implements Function2 {
    public final int index;
    public final MainViewModel viewModel;
    public final UserDeviceManager deviceManager;
    public final Device device;
    public final int count;

    public DemoSlidesFunction(MainViewModel viewModel, UserDeviceManager deviceManager, Device device, int count, int index) {
        this.index = index;
        this.viewModel = viewModel;
        this.deviceManager = deviceManager;
        this.device = device;
        this.count = count;
    }

    @Override
    public Object invoke(Object a, Object b) {
        // Any index other than 0, negatives included, takes the defaults path.
        return switch (this.index) {
            case 0 -> DemoSlidesScreenKt.renderDemoSlidesScreen(viewModel, deviceManager, device, count, (Composer) a, (Integer) b);
            default -> DemoSlidesScreenKt.renderDemoSlidesScreenWithDefaults(viewModel, deviceManager, device, count, (Composer) a, (Integer) b);
        };
    }
}
