/*
 * Supplies KeyModule's constant true as a boxed Boolean through one shared factory instance.
 */
package com.gardaria.core.ui.configurator.customattrs;

import dagger.Factory;

public final class ConfigCustomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
    public static ConfigCustomViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class delays creating the singleton until create() first touches it; JVM class
     * initialisation makes that thread-safe.
     */
    private static final class InstanceHolder {
        private static final ConfigCustomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConfigCustomViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    public static boolean provide() {
        return ConfigCustomViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provide());
    }
}
