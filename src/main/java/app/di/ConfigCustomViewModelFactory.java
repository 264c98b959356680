/*
 * Builds a ConfigCustomViewModel from a string the caller supplies: create() fetches the
 * DeviceManager through the SwitchingProvider's component on each call and passes both values to
 * the view model's constructor.
 */
package app.di;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel;

public final class ConfigCustomViewModelFactory implements ConfigCustomViewModel.Factory {
    public final SwitchingProvider component;

    public ConfigCustomViewModelFactory(SwitchingProvider component) {
        this.component = component;
    }

    @Override
    public final ConfigCustomViewModel create(String value) {
        DeviceManager deviceManager = (DeviceManager) component.component.provideDeviceManagerProvider.get();
        return new ConfigCustomViewModel(deviceManager, value);
    }
}
