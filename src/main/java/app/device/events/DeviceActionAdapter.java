/*
 * Routes a two-argument callback to one of three DeviceScreenKt content functions. The target is
 * chosen by the selector fixed at construction, and the stored MainActivity and DeviceViewModel
 * are passed ahead of the call arguments.
 */
package app.device.events;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;

import z0.n_2;
import td.f_2;

/** @noinspection unused*/
public final class DeviceActionAdapter implements f_2 {
    public final MainActivity mainActivity;
    public final DeviceViewModel viewModel;
    /**
     * 0 picks deviceDialogContent and 1 picks deviceMenuContent; any other value, negative
     * included, picks deviceSheetContent.
     */
    public final int selector;

    public DeviceActionAdapter(MainActivity mainActivity, DeviceViewModel deviceViewModel, int selector) {
        this.selector = selector;
        this.mainActivity = mainActivity;
        this.viewModel = deviceViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                return DeviceScreenKt.deviceDialogContent(this.mainActivity, this.viewModel, (n_2) obj, ((Integer) obj2).intValue());
            case 1:
                return DeviceScreenKt.deviceMenuContent(this.mainActivity, this.viewModel, (n_2) obj, ((Integer) obj2).intValue());
            default:
                return DeviceScreenKt.deviceSheetContent(this.mainActivity, this.viewModel, (n_2) obj, ((Integer) obj2).intValue());
        }
    }
}
