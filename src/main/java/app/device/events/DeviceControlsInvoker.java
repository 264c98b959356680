/*
 * Defers a no-argument action on a captured device view model: invoke hands that model to one of
 * four static functions, chosen by the constructor's kind, and returns whatever that function
 * returns.
 */
package app.device.events;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.device.manual.ControlsKt;
import com.ixleto.iot.presentation.device.manual.ShortcutsPanelWidgetKt;
import com.gardaria.core.application.device.DeviceViewModel;

import td.a;

/**
 * Zero-argument lambda that passes the captured {@link DeviceViewModel} to
 * the function selected by kind.
 */
public final class DeviceControlsInvoker implements a {
    /**
     * 0, 1 and 2 select fixed targets; any other value, negatives included, reaches the
     * smart-button click handler.
     */
    public final int kind;
    public final DeviceViewModel deviceViewModel;

    public DeviceControlsInvoker(DeviceViewModel deviceViewModel, int kind) {
        this.kind = kind;
        this.deviceViewModel = deviceViewModel;
    }

    @Override
    public final Object invoke() {
        return switch (kind) {
            case 0 -> DeviceScreenKt.devicePrimaryAction(deviceViewModel);
            case 1 -> DeviceScreenKt.deviceSecondaryAction(deviceViewModel);
            case 2 -> ControlsKt.controlsDeviceAction(deviceViewModel);
            default -> ShortcutsPanelWidgetKt.onSmartButtonClick(deviceViewModel);
        };
    }
}
