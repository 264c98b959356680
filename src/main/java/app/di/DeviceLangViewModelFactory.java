/*
 * Creates DeviceLangViewModel instances on request. create() takes two LiveData values and a
 * four-argument function from the caller. It fetches ApiService and DeviceManager from providers
 * reached through the SwitchingProvider's component and passes all five values to the constructor,
 * injected services first.
 */
package app.di;

import androidx.lifecycle.LiveData;

import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel;
import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;

import kotlin.jvm.functions.Function4;

public final class DeviceLangViewModelFactory implements DeviceLangViewModel.Factory {
    public final SwitchingProvider component;

    public DeviceLangViewModelFactory(SwitchingProvider component) {
        this.component = component;
    }

    @Override
    public final DeviceLangViewModel create(LiveData first, LiveData second, Function4 args) {
        ApiService apiService = (ApiService) component.component.provideApiServiceProvider.get();
        DeviceManager deviceManager = (DeviceManager) component.component.provideDeviceManagerProvider.get();
        return new DeviceLangViewModel(apiService, deviceManager, first, second, args);
    }
}
