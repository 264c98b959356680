/*
 * Holds two uninstantiable nested modules: BindsModule declares binding ConfigCustomViewModel as a
 * ViewModel, and KeyModule.provide always returns true and takes no inputs.
 */
package com.gardaria.core.ui.configurator.customattrs;

import androidx.lifecycle.ViewModel;

public final class ConfigCustomViewModel_HiltModules {
    public static abstract class BindsModule {
        public abstract ViewModel binds(ConfigCustomViewModel viewModel);

        private BindsModule() {
        }
    }

    public static final class KeyModule {
        public static boolean provide() {
            return true;
        }

        private KeyModule() {
        }
    }

    private ConfigCustomViewModel_HiltModules() {
    }
}
