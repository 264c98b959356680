/*
 * Binds a configurator view model and a launcher into a no-argument action that either navigates
 * away from the configurator or exits it.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.gardaria.core.application.configurator.ConfiguratorViewModel;

/** Configurator action bound to a view model and a navigation target; {@code kind} selects it. */
public final class ConfiguratorActionLambda implements td.a {
    public final int kind;
    public final ConfiguratorViewModel viewModel;
    public final o3.H_2 launcher;

    public ConfiguratorActionLambda(ConfiguratorViewModel viewModel, o3.H_2 launcher, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        // Only 0 navigates; any other kind, not just 1, runs the exit path with the same two
        // captured values.
        switch (kind) {
            case 0:
                return ConfiguratorScreenKt.navigateFromConfigurator(viewModel, launcher);
            default:
                return ConfiguratorScreenKt.exitConfigurator(viewModel, launcher);
        }
    }
}
