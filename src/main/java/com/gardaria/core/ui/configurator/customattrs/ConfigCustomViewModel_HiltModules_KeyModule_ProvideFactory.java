package com.gardaria.core.ui.configurator.customattrs;

import dagger.Factory;

public final class ConfigCustomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
    public static ConfigCustomViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Delegates to KeyModule, so get always boxes the same true value.
     */
    public static boolean provide() {
        return ConfigCustomViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provide());
    }
}
