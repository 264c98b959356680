/*
 * Factory whose get boxes the result of HomeManagementViewModel_HiltModules.KeyModule.provide,
 * which is always true, into a Boolean.
 */
package com.ixleto.iot.application.profile.management;

import dagger.internal.Factory;

public final class HomeManagementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
    public static HomeManagementViewModel_HiltModules_KeyModule_ProvideFactory create() {
        // Always returns the same instance, held in InstanceHolder.
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return HomeManagementViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return Boolean.valueOf(provide());
    }

  private static final class InstanceHolder {
    /**
     * The holder's static initializer builds this instance only when create first touches
     * InstanceHolder, and JVM class initialization runs it a single time.
     */
    static final HomeManagementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeManagementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
