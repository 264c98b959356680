/*
 * Defers a call that needs both a device view model and a user view model: invoke passes the two
 * captured models, in that order, to one of two static functions and returns its result.
 */
package app.device.events;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.gardaria.core.application.device.DeviceViewModel;
import com.gardaria.core.application.user.UserViewModel;

import td.a;

/**
 * Lambda that invokes a {@code (DeviceViewModel, UserViewModel)}-taking
 * function.
 *
 * <p>kind 0 → {@link com.ixleto.iot.presentation.device.DeviceScreenKt#userDevicePrimaryLambda},
 * any other kind → {@link com.ixleto.iot.presentation.device.DeviceScreenKt#userDeviceSecondaryLambda}.
 */
public final class ViewModelInvoker implements a {

    public final DeviceViewModel deviceViewModel;
    public final UserViewModel userViewModel;
    /**
     * 0 selects the primary function; every other value, negatives included, selects the secondary
     * one.
     */
    public final int kind;

    public ViewModelInvoker(DeviceViewModel deviceViewModel,
                             UserViewModel userViewModel, int kind) {
        this.deviceViewModel = deviceViewModel;
        this.userViewModel = userViewModel;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return DeviceScreenKt.userDevicePrimaryLambda(deviceViewModel, userViewModel);
            default:
                return DeviceScreenKt.userDeviceSecondaryLambda(deviceViewModel, userViewModel);
        }
    }
}
