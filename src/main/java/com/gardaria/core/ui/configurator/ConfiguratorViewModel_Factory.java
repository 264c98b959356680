/*
 * Builds a new ConfiguratorViewModel on each get() call by asking each of its four providers for a
 * value once and casting it to the matching dependency type.
 */
package com.gardaria.core.ui.configurator;

import android.content.Context;

import dagger.Factory;
import inject.Provider;

import com.gardaria.core.AppExecutors;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;

public final class ConfiguratorViewModel_Factory implements Factory {
    private final Provider appExecutorsProvider;
    private final Provider contextProvider;
    private final Provider deviceManagerProvider;
    private final Provider userDeviceManagerProvider;

    /**
     * Parameter order is executors, device manager, user device manager, context, which differs
     * from the field order; create must pass its arguments in this same order, or the providers
     * end up in the wrong fields.
     */
    public ConfiguratorViewModel_Factory(final Provider appExecutorsProvider, final Provider deviceManagerProvider, final Provider userDeviceManagerProvider, final Provider contextProvider) {
        this.appExecutorsProvider = appExecutorsProvider;
        this.deviceManagerProvider = deviceManagerProvider;
        this.userDeviceManagerProvider = userDeviceManagerProvider;
        this.contextProvider = contextProvider;
    }

    public static ConfiguratorViewModel_Factory create(final Provider appExecutorsProvider, final Provider deviceManagerProvider, final Provider userDeviceManagerProvider, final Provider contextProvider) {
        return new ConfiguratorViewModel_Factory(appExecutorsProvider, deviceManagerProvider, userDeviceManagerProvider, contextProvider);
    }

    /**
     * Builds the view model straight from already resolved dependencies, with no provider
     * involved.
     */
    public static ConfiguratorViewModel newInstance(final AppExecutors appExecutors, final DeviceManager deviceManager, final UserDeviceManager userDeviceManager, final Context context) {
        return new ConfiguratorViewModel(appExecutors, deviceManager, userDeviceManager, context);
    }

    @Override
    public ConfiguratorViewModel get() {
        // A provider that yields the wrong type fails here with ClassCastException, not when the
        // factory is constructed.
        return newInstance((AppExecutors) this.appExecutorsProvider.get(), (DeviceManager) this.deviceManagerProvider.get(), (UserDeviceManager) this.userDeviceManagerProvider.get(), (Context) this.contextProvider.get());
    }
}
