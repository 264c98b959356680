/*
 * Holds two uninstantiable nested modules: BindsModule declares binding ConfiguratorViewModel as a
 * ViewModel, and KeyModule.provide always returns true.
 */
package com.gardaria.core.ui.configurator;

import androidx.lifecycle.ViewModel;

public final class ConfiguratorViewModel_HiltModules {
    public static abstract class BindsModule {
        public abstract ViewModel binds(ConfiguratorViewModel viewModel);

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

    private ConfiguratorViewModel_HiltModules() {
    }
}
