/*
 * Supplies the ConfiguratorViewModel KeyModule flag as a Factory<Boolean>, through one shared
 * instance that holds no state.
 */
package com.gardaria.core.application.configurator;

import dagger.internal.Factory;

public final class ConfiguratorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true that provide returns.
    return provide();
  }

  public static ConfiguratorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The shared instance lives in a separate holder class.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConfiguratorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on the first create call, once and thread-safely, so INSTANCE
   * is built lazily without locking.
   */
  private static final class InstanceHolder {
    static final ConfiguratorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConfiguratorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
