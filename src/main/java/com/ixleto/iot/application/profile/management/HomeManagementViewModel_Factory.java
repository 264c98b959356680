package com.ixleto.iot.application.profile.management;

import Tc.b_2;
import Tc.e_2;

import com.gardaria.core.api.DeviceManager;

/**
 * Builds HomeManagementViewModel from one device manager provider; each get call yields a new
 * instance.
 */
public final class HomeManagementViewModel_Factory implements b_2 {
    private final e_2 deviceManagerProvider;

    private HomeManagementViewModel_Factory(e_2 provider) {
        this.deviceManagerProvider = provider;
    }

    public static HomeManagementViewModel_Factory create(e_2 provider) {
        return new HomeManagementViewModel_Factory(provider);
    }

    public static HomeManagementViewModel newInstance(DeviceManager deviceManager) {
        return new HomeManagementViewModel(deviceManager);
    }

    @Override
    public HomeManagementViewModel get() {
        // The provider must supply a DeviceManager, or this cast throws ClassCastException.
        return newInstance((DeviceManager) this.deviceManagerProvider.get());
    }
}
