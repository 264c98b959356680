/*
 * Adapts a two-argument call into a call to one of two configurator composables. It forwards the
 * captured error, text, device, values map, action callback and changed value, together with the
 * runtime.Composer and int it receives. The variant set at construction fixes the target for the
 * object's whole life.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.gardaria.core.application.configurator.ConfiguratorError;
import com.gardaria.core.data.model.Device;

import java.util.Map;

public final class ConfiguratorErrorLambda implements functions.Function2 {

    public final int variant;

    public final ConfiguratorError error;

    public final String text;

    public final Device device;

    public final Map values;

    public final functions.Function0 onAction;

    /**
     * Passed through unchanged as the argument just before the composer; invoke never reads it
     * otherwise.
     */
    public final int changed;

    public ConfiguratorErrorLambda(ConfiguratorError error, String text, Device device, Map values, functions.Function0 onAction, int changed, int variant) {
        this.variant = variant;
        this.error = error;
        this.text = text;
        this.device = device;
        this.values = values;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only variant 0 selects ConfiguratorErrorContent; every other value, such as 1 or -1,
        // falls to ConfiguratorErrorDialog.
        switch (this.variant) {
            case 0: {
                runtime.Composer composer = (runtime.Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return ConfiguratorScreenKt.ConfiguratorErrorContent(this.error, this.text, this.device, this.values, this.onAction, this.changed, composer, intValue);
            }
            default: {
                runtime.Composer composer2 = (runtime.Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                functions.Function0 callback = this.onAction;
                int i = this.changed;
                return ConfiguratorScreenKt.ConfiguratorErrorDialog(this.error, this.text, this.device, this.values, callback, i, composer2, intValue2);
            }
        }
    }
}
