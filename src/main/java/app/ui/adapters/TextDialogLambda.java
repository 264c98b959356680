/*
 * Forwards a captured title and message, plus the runtime.Composer and int it receives, to one of
 * three text composables chosen by variant. Variant 0 goes to TitledTextContent, 1 to
 * LoadingDialogBody, and any other value to optionalNotificationText.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.device.settings.notifications.DeviceNotificationsScreenKt;
import com.ixleto.iot.presentation.widgets.LoadingDialogKt;

public final class TextDialogLambda implements functions.Function2 {

    public final int variant;

    public final String title;
    public final String message;

    public TextDialogLambda(int variant, String title, String message) {
        this.variant = variant;
        this.title = title;
        this.message = message;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        // Both arguments are cast before the switch, so a wrong argument type fails the same way
        // whatever the variant.
        runtime.Composer composer = (runtime.Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                return ConfiguratorScreenKt.TitledTextContent(this.title, this.message, composer, intValue);
            case 1:
                return LoadingDialogKt.LoadingDialogBody(this.title, this.message, composer, intValue);
            default:
                return DeviceNotificationsScreenKt.optionalNotificationText(this.title, this.message, composer, intValue);
        }
    }
}
