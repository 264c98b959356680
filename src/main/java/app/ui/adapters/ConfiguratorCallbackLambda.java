/*
 * Turns a configurator view model into one-argument callbacks: invoke casts the incoming value to
 * the type the chosen handler expects and passes it on together with the view model.
 */
package app.ui.adapters;

import android.nfc.Tag;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.gardaria.core.application.configurator.ConfiguratorViewModel;

import java.util.Map;

/** One-argument configurator callback; {@code kind} selects the handler and argument type. */
public final class ConfiguratorCallbackLambda implements td.d_2 {
    public final int kind;
    public final ConfiguratorViewModel viewModel;

    public ConfiguratorCallbackLambda(ConfiguratorViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object v) {
        // The cast depends on kind: 0 expects a String, 1 a Map, and 2 or any other value an NFC
        // Tag. An argument of another type throws ClassCastException here, while null passes the
        // cast.
        switch (kind) {
            case 0:
                return ConfiguratorScreenKt.renderConfiguratorSsid(viewModel, (String) v);
            case 1:
                return ConfiguratorScreenKt.renderConfiguratorNetworks(viewModel, (Map) v);
            case 2:
                return ConfiguratorViewModel.handleNfcEvent(viewModel, (Tag) v);
            default:
                return ConfiguratorViewModel.invokeNfcHandler(viewModel, (Tag) v);
        }
    }
}
