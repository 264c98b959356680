/*
 * Turns a one-argument callback into a call on DeviceScreenKt or AppNavigationKt, passing the
 * stored MainViewModel and H_2 value along with the argument. The selector fixed at construction
 * picks the target and so decides what the argument must be: a Device for 0 to 3, and a Locale for
 * anything else.
 */
package app.device.events;

import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.navigation.AppNavigationKt;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.ui.MainViewModel;

import java.util.Locale;

import o3.H_2;
import td.d_2;

/**
 @noinspection unused
 */
public final class DeviceCallbackAdapter implements d_2 {
    public final MainViewModel mainViewModel;
    /**
     * Selectors 0 to 3 map to openDevice, selectDevice, showDevice and navigateToDevice, in that
     * order.
     */
    public final int selector;
    public final H_2 handler;

    public DeviceCallbackAdapter(MainViewModel mainViewModel, H_2 screenState, int selector) {
        this.selector = selector;
        this.mainViewModel = mainViewModel;
        this.handler = screenState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0: {
                H_2 handler = this.handler;
                Device device = (Device) obj;
                return DeviceScreenKt.openDevice(this.mainViewModel, handler, device);
            }
            case 1: {
                H_2 screenState2 = this.handler;
                Device device2 = (Device) obj;
                return DeviceScreenKt.selectDevice(this.mainViewModel, screenState2, device2);
            }
            case 2: {
                H_2 screenState3 = this.handler;
                Device device3 = (Device) obj;
                return DeviceScreenKt.showDevice(this.mainViewModel, screenState3, device3);
            }
            case 3: {
                H_2 screenState4 = this.handler;
                Device device4 = (Device) obj;
                return DeviceScreenKt.navigateToDevice(this.mainViewModel, screenState4, device4);
            }
            // Any selector outside 0 to 3 lands here, so the argument must be a Locale.
            default: {
                H_2 screenState5 = this.handler;
                Locale locale = (Locale) obj;
                return AppNavigationKt.onLocaleChanged(this.mainViewModel, screenState5, locale);
            }
        }
    }
}
