/*
 * Holds two uninstantiable nested modules: BindsModule declares binding AddDeviceViewModel as a
 * ViewModel, and KeyModule.provide always returns true.
 */
package com.gardaria.core.ui.devices;

import androidx.lifecycle.ViewModel;

public final class AddDeviceViewModel_HiltModules {
    public static abstract class BindsModule {
        public abstract ViewModel binds(AddDeviceViewModel viewModel);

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

    private AddDeviceViewModel_HiltModules() {
    }
}
