/*
 * Supplies the ConfigCustomViewModel KeyModule flag as a Factory<Boolean>, through one shared
 * instance that holds no state.
 */
package com.gardaria.core.application.configurator.custom_attrs;

import dagger.internal.Factory;

public final class ConfigCustomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true from KeyModule on each call; no value is cached.
    return provide();
  }

  public static ConfigCustomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The shared instance lives in a separate holder class.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConfigCustomViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized by the JVM only when create first reads it, which gives a
   * lazy, thread-safe singleton with no locking.
   */
  private static final class InstanceHolder {
    static final ConfigCustomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConfigCustomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
