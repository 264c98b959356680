/*
 * Supplies KeyModule's constant true as a boxed Boolean through one shared factory instance.
 */
package com.gardaria.core.ui.devices;

import dagger.Factory;

public final class AddDeviceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
    public static AddDeviceViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return AddDeviceViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provide());
    }

    /**
     * Declared after the methods, but it still delays creating the singleton until create() first
     * touches it, and JVM initialisation makes that thread-safe.
     */
    private static final class InstanceHolder {
        private static final AddDeviceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddDeviceViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
