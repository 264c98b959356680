/*
 * Wraps a no-argument invoke around one MainActivity action chosen by selector. The actions are
 * closing the activity, navigating up, going back from the firmware uploader, requesting
 * notification permission, or the activity's own permission callback.
 */
package app.device.events;

import com.ixleto.iot.presentation.MainActivity;
import com.ixleto.iot.presentation.device.DeviceScreenKt;
import com.ixleto.iot.presentation.device.firmware.FirmwareUploaderScreenKt;
import com.ixleto.iot.presentation.device.settings.notifications.DeviceNotificationsScreenKt;

import td.a;

/**@noinspection unused*/
public final class ScreenProviderAdapter implements a {
    public final int selector;
    public final MainActivity mainActivity;

    public ScreenProviderAdapter(MainActivity mainActivity, int selector) {
        this.selector = selector;
        this.mainActivity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return DeviceScreenKt.closeActivity(this.mainActivity);
            case 1:
                return DeviceScreenKt.navigateUp(this.mainActivity);
            case 2:
                return FirmwareUploaderScreenKt.navigateBack(this.mainActivity);
            case 3:
                return DeviceNotificationsScreenKt.requestNotificationPermission(this.mainActivity);
            default:
                return MainActivity.onNotificationPermissionsRequested(this.mainActivity);
        }
    }
}
