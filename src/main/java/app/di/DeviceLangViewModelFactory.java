package app.di;

import androidx.lifecycle.K;
import androidx.lifecycle.ViewModel;

import assisted.ViewModelArgs;
import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel;
import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;

public final class DeviceLangViewModelFactory implements DeviceLangViewModel.Factory {
    public final SwitchingProvider component;

    public DeviceLangViewModelFactory(SwitchingProvider component) {
        this.component = component;
    }

    @Override
    public final ViewModel create(K first, K second, ViewModelArgs args) {
        // Both services are fetched on each create call, not when the factory is built. The first,
        // second and args values reach the view model in the order received.
        ApiService apiService = (ApiService) component.component.apiServiceProvider.get();
        DeviceManager deviceManager = (DeviceManager) component.component.deviceManagerProvider.get();
        return new DeviceLangViewModel(apiService, deviceManager, first, second, args);
    }
}
