/*
 * Dagger factory that builds a HomeManagementViewModel from a DeviceManager. create only stores
 * the provider, and each get asks it for a DeviceManager and passes that to newInstance, giving a
 * new view model on every call.
 */
package com.ixleto.iot.application.profile.management;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.DeviceManager;

public final class HomeManagementViewModel_Factory implements Factory {
    private final Provider deviceManagerProvider;

    private HomeManagementViewModel_Factory(Provider provider) {
        this.deviceManagerProvider = provider;
    }

    public static HomeManagementViewModel_Factory create(Provider provider) {
        return new HomeManagementViewModel_Factory(provider);
    }

    public static HomeManagementViewModel newInstance(DeviceManager deviceManager) {
        return new HomeManagementViewModel(deviceManager);
    }

    @Override
    public HomeManagementViewModel get() {
        // The cast throws ClassCastException if the stored provider yields anything other than a
        // DeviceManager.
        return newInstance((DeviceManager) this.deviceManagerProvider.get());
    }
}
