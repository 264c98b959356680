/*
 * Binds a device, its extras map, two actions and a flags value into a two-argument body. The call
 * arguments are cast back and forwarded, after every captured value, to one of two configurator
 * renderers.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.gardaria.core.data.model.Device;

import java.util.Map;

/** Restartable configurator composable for a device; {@code kind} selects the body. */
public final class DeviceContentLambda implements td.f_2 {
    public final int kind;
    public final Device device;
    public final Map extras;
    public final td.a action;
    public final td.a cancelAction;
    /**
     * Passed unchanged to the renderer ahead of the call's own arguments; this class never reads
     * it.
     */
    public final int flags;

    public DeviceContentLambda(Device device, Map extras, td.a action, td.a cancelAction, int flags, int kind) {
        this.kind = kind;
        this.device = device;
        this.extras = extras;
        this.action = action;
        this.cancelAction = cancelAction;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: {
                z0.n_2 composer = (z0.n_2) a;
                // Unboxing throws NullPointerException if b is null and ClassCastException if it
                // is not an Integer.
                int changed = (Integer) b;
                return ConfiguratorScreenKt.renderConfiguratorDevice(device, extras, action, cancelAction, flags, composer, changed);
            }
            default: {
                z0.n_2 composer = (z0.n_2) a;
                int changed = (Integer) b;
                return ConfiguratorScreenKt.renderConfiguratorExtras(device, extras, action, cancelAction, flags, composer, changed);
            }
        }
    }
}
