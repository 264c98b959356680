/*
 * Offers four no-argument configurator actions over one captured view model, and kind picks one
 * per instance: back, next, cancel or done.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.gardaria.core.application.configurator.ConfiguratorViewModel;

/** Configurator action bound to a view model; {@code kind} selects it. */
public final class ConfiguratorSupplierLambda implements td.a {
    public final int kind;
    public final ConfiguratorViewModel viewModel;

    public ConfiguratorSupplierLambda(ConfiguratorViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1 and 2 pick back, next and cancel; 3 and every other value end at the done
        // handler.
        switch (kind) {
            case 0:
                return ConfiguratorScreenKt.renderConfiguratorBack(viewModel);
            case 1:
                return ConfiguratorScreenKt.renderConfiguratorNext(viewModel);
            case 2:
                return ConfiguratorScreenKt.renderConfiguratorCancel(viewModel);
            default:
                return ConfiguratorScreenKt.renderConfiguratorDone(viewModel);
        }
    }
}
