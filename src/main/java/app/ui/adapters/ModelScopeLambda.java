/*
 * Captures two Q0_2 holders and a custom-attribute view model. When invoked with an f0.v_2 scope,
 * it passes them with that scope to either the configurator fields builder or the device
 * attributes list builder.
 */
package app.ui.adapters;

import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt;
import com.ixleto.iot.presentation.device.settings.DeviceAttributesScreenKt;
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel;

import z0.Q0_2;

/** Builds list items for custom attributes; {@code kind} selects the screen. */
public final class ModelScopeLambda implements td.d_2 {
    /**
     * 0 selects the configurator fields; any other value selects the device attributes list items.
     */
    public final int kind;
    public final Q0_2 stateHolder;
    public final ConfigCustomViewModel viewModel;
    public final Q0_2 extraState;

    public ModelScopeLambda(Q0_2 stateHolder, ConfigCustomViewModel viewModel, Q0_2 extraState, int kind) {
        this.kind = kind;
        this.stateHolder = stateHolder;
        this.viewModel = viewModel;
        this.extraState = extraState;
    }

    @Override
    public final Object invoke(Object v) {
        switch (kind) {
            case 0: {
                // The local copy shadows the field but holds the same reference, so both branches
                // pass identical captured state.
                Q0_2 extraState = this.extraState;
                f0.v_2 scope = (f0.v_2) v;
                return ConfiguratorScreenKt.renderConfiguratorFields(stateHolder, viewModel, extraState, scope);
            }
            default: {
                Q0_2 extraState = this.extraState;
                f0.v_2 scope = (f0.v_2) v;
                return DeviceAttributesScreenKt.invokeAttributeListItems(stateHolder, viewModel, extraState, scope);
            }
        }
    }
}
