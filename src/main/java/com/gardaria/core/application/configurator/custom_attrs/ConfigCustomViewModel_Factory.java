/*
 * Builds ConfigCustomViewModel from an injected DeviceManager provider plus a deviceTypeKey that
 * the caller passes to each get call.
 */
package com.gardaria.core.application.configurator.custom_attrs;

import dagger.internal.Provider;

import com.gardaria.core.api.DeviceManager;

/**
 * Does not implement Factory because get() needs a caller-supplied deviceTypeKey that no
 * provider supplies.
 */
public final class ConfigCustomViewModel_Factory {
  private final Provider<DeviceManager> deviceManagerProvider;

  private ConfigCustomViewModel_Factory(Provider<DeviceManager> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  /**
   * Reads the provider again on every call and pairs the result with the given key. The key goes
   * to the constructor with no check made here.
   */
  public ConfigCustomViewModel get(String deviceTypeKey) {
    return newInstance(deviceManagerProvider.get(), deviceTypeKey);
  }

  public static ConfigCustomViewModel_Factory create(
      Provider<DeviceManager> deviceManagerProvider) {
    return new ConfigCustomViewModel_Factory(deviceManagerProvider);
  }

  /**
   * Usable without the provider when a DeviceManager is already at hand.
   */
  public static ConfigCustomViewModel newInstance(DeviceManager deviceManager,
      String deviceTypeKey) {
    return new ConfigCustomViewModel(deviceManager, deviceTypeKey);
  }
}
