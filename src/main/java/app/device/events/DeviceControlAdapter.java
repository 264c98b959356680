/*
 * Dispatches a two-argument callback to one of four DeviceScreenKt content functions or to
 * ControlsKt.onLayoutItemValueChanged. The choice is made by the selector fixed at construction,
 * and the stored DeviceViewModel is always passed first.
 */
package app.device.events;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.device.manual.ControlsKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.model.DeviceLayoutItem;

import z0.n_2;
import td.f_2;

/** @noinspection unused*/
public final class DeviceControlAdapter implements f_2 {
    public final DeviceViewModel viewModel;
    public final int selector;

    public DeviceControlAdapter(DeviceViewModel viewModel, int selector) {
        this.selector = selector;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                return DeviceScreenKt.deviceTitleContent(this.viewModel, (n_2) obj, ((Integer) obj2).intValue());
            case 1:
                return DeviceScreenKt.deviceHeaderContent(this.viewModel, (n_2) obj, ((Integer) obj2).intValue());
            case 2:
                return DeviceScreenKt.deviceToolbarContent(this.viewModel, (n_2) obj, ((Integer) obj2).intValue());
            case 3:
                return DeviceScreenKt.deviceFooterContent(this.viewModel, (n_2) obj, ((Integer) obj2).intValue());
            // For example, selector 4 with a layout item and "42" forwards both values unchanged
            // to onLayoutItemValueChanged.
            default:
                return ControlsKt.onLayoutItemValueChanged(this.viewModel, (DeviceLayoutItem) obj, (String) obj2);
        }
    }
}
