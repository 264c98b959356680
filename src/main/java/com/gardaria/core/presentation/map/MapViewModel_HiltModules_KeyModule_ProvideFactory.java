/*
 * Factory<Boolean> that delegates to KeyModule.provide and therefore always yields true. create
 * returns one shared instance held in a nested holder class.
 */
package com.gardaria.core.presentation.map;

import dagger.internal.Factory;

public final class MapViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static MapViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return MapViewModel_HiltModules.KeyModule.provide();
    }

    /**
     * The holder class is loaded only on the first create call, which creates the single instance
     * lazily, and the JVM's class initialisation makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final MapViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
