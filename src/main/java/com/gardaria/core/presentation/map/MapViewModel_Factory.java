/*
 * Dagger Factory that builds a MapViewModel from three providers. get pulls the Application, the
 * DeviceManager and the ApiService, each from its own Provider, on every call and passes them to
 * newInstance, so every call yields a new view model. create and the constructor take the
 * providers in the order application, device manager, API service, which differs from the field
 * order.
 */
package com.gardaria.core.presentation.map;

import android.app.Application;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MapViewModel_Factory implements Factory<MapViewModel> {
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<DeviceManager> deviceManagerProvider;

    public MapViewModel_Factory(Provider<Application> applicationProvider, Provider<DeviceManager> deviceManagerProvider, Provider<ApiService> apiServiceProvider) {
        this.applicationProvider = applicationProvider;
        this.deviceManagerProvider = deviceManagerProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public MapViewModel get() {
        // Each call asks every provider again, so whether dependencies are shared depends on how
        // those providers are scoped.
        return newInstance((Application) this.applicationProvider.get(), (DeviceManager) this.deviceManagerProvider.get(), (ApiService) this.apiServiceProvider.get());
    }

    public static MapViewModel_Factory create(Provider<Application> applicationProvider, Provider<DeviceManager> deviceManagerProvider, Provider<ApiService> apiServiceProvider) {
        return new MapViewModel_Factory(applicationProvider, deviceManagerProvider, apiServiceProvider);
    }

    /**
     * Builds the view model directly from ready dependencies and skips the providers.
     */
    public static MapViewModel newInstance(Application application, DeviceManager deviceManager, ApiService apiService) {
        return new MapViewModel(application, deviceManager, apiService);
    }
}
