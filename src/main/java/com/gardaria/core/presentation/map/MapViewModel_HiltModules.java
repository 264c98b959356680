/*
 * Holds two nested module classes for MapViewModel: an abstract one that binds it as a ViewModel,
 * and one whose provide always returns true. Both have private constructors.
 */
package com.gardaria.core.presentation.map;

import androidx.lifecycle.ViewModel;

public final class MapViewModel_HiltModules {
    private MapViewModel_HiltModules() {
    }

    public static abstract class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(MapViewModel mapViewModel);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
