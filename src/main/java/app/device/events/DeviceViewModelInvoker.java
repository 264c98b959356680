/*
 * Turns a captured device view model into a one-argument function: invoke casts its argument to
 * the type the selected target needs and passes it along with the model. The kind set at
 * construction fixes both the target and the expected argument type for the life of the instance.
 */
package app.device.events;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.data.model.DeviceState;
import com.gardaria.core.data.model.UserDeviceItem;

import td.d_2;

/**
 * A one-argument lambda that forwards its argument, together with the
 * captured {@link DeviceViewModel}, to the function selected by kind.
 */
public final class DeviceViewModelInvoker implements d_2 {
    public final int kind;
    public final DeviceViewModel deviceViewModel;

    public DeviceViewModelInvoker(DeviceViewModel deviceViewModel, int kind) {
        this.kind = kind;
        this.deviceViewModel = deviceViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 1, 2 and 4 expect a String, 0 a factory, 3 a UserDeviceItem and any other value a
        // DeviceState; a mismatched argument throws ClassCastException here, while null passes
        // every cast.
        return switch (kind) {
            case 0 -> DeviceScreenKt.configCustomViewModelLambda(deviceViewModel, (ConfigCustomViewModel.Factory) obj);
            case 1 -> DeviceViewModel.liveUserDeviceItem(deviceViewModel, (String) obj);
            case 2 -> DeviceViewModel.liveDiscoveredDevice(deviceViewModel, (String) obj);
            case 3 -> DeviceViewModel.liveLatestFirmware(deviceViewModel, (UserDeviceItem) obj);
            case 4 -> DeviceViewModel.liveDeviceState(deviceViewModel, (String) obj);
            default -> DeviceViewModel.onDeviceStateChanged(deviceViewModel, (DeviceState) obj);
        };
    }
}
