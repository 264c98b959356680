/*
 * Builds a new ConfigCustomViewModel on each get() from two providers, each asked once per call
 * and cast to its dependency type.
 */
package com.gardaria.core.ui.configurator.customattrs;

import dagger.Factory;
import inject.Provider;

import com.gardaria.core.AppExecutors;
import com.gardaria.core.api.DeviceManager;

public final class ConfigCustomViewModel_Factory implements Factory {
    private final Provider appExecutorsProvider;
    private final Provider deviceManagerProvider;

    /**
     * Takes the device manager provider first, then executors, the reverse of the field
     * declarations; create and newInstance keep this order.
     */
    public ConfigCustomViewModel_Factory(final Provider deviceManagerProvider, final Provider appExecutorsProvider) {
        this.deviceManagerProvider = deviceManagerProvider;
        this.appExecutorsProvider = appExecutorsProvider;
    }

    public static ConfigCustomViewModel_Factory create(final Provider deviceManagerProvider, final Provider appExecutorsProvider) {
        return new ConfigCustomViewModel_Factory(deviceManagerProvider, appExecutorsProvider);
    }

    public static ConfigCustomViewModel newInstance(final DeviceManager deviceManager, final AppExecutors appExecutors) {
        return new ConfigCustomViewModel(deviceManager, appExecutors);
    }

    @Override
    public ConfigCustomViewModel get() {
        // A provider that yields another type throws ClassCastException at this call.
        return newInstance((DeviceManager) this.deviceManagerProvider.get(), (AppExecutors) this.appExecutorsProvider.get());
    }
}
