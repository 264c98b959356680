/*
 * Adapts ConfigCustomViewModel_Factory to the ConfigCustomViewModel.Factory interface by
 * forwarding create(deviceTypeKey) to the delegate's get. The static methods wrap a new adapter in
 * an InstanceFactory so injection receives one fixed factory object.
 */
package com.gardaria.core.application.configurator.custom_attrs;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class ConfigCustomViewModel_Factory_Impl implements ConfigCustomViewModel.Factory {
  private final ConfigCustomViewModel_Factory delegateFactory;

  public ConfigCustomViewModel_Factory_Impl(ConfigCustomViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ConfigCustomViewModel create(String deviceTypeKey) {
    return delegateFactory.get(deviceTypeKey);
  }

  /**
   * Each call makes a new adapter, and the returned provider hands back that same adapter on every
   * get.
   */
  public static Provider<ConfigCustomViewModel.Factory> createFactoryProvider(
      ConfigCustomViewModel_Factory delegateFactory) {
    return InstanceFactory.<ConfigCustomViewModel.Factory>create(new ConfigCustomViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Gives the same result as createFactoryProvider, but typed as javax.inject.Provider for callers
   * that need that interface.
   */
  public static javax.inject.Provider<ConfigCustomViewModel.Factory> create(ConfigCustomViewModel_Factory delegateFactory) {
    return InstanceFactory.<ConfigCustomViewModel.Factory>create(new ConfigCustomViewModel_Factory_Impl(delegateFactory));
  }
}
