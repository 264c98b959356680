/*
 * Exposes DeviceNotificationsViewModel_HiltModules.KeyModule.provide through the dagger Factory
 * interface. get boxes the boolean from the static provide, which calls KeyModule.provide, so
 * every call yields true. create returns one shared instance that a nested holder class builds
 * lazily on first use.
 */
package com.ixleto.iot.application.device.settings.notifications;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceNotificationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceNotificationsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The shared instance is kept in a separate holder class.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeviceNotificationsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DeviceNotificationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceNotificationsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
