/*
 * Dagger factory that builds an AddDeviceViewModel from four providers. create stores the
 * providers, and each get call asks every provider for a value, casts it and hands all four to
 * newInstance, which calls the view model constructor directly.
 */
package com.gardaria.core.application.devices;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.debug.AppFeaturesConfig;

public final class AddDeviceViewModel_Factory implements Factory<AddDeviceViewModel> {
  private final Provider appFeaturesConfigProvider;

  private final Provider contextProvider;

  private final Provider deviceManagerProvider;

  private final Provider userDeviceManagerProvider;

  /**
   * Parameter order (device manager, context, user device manager, feature config) differs from
   * field declaration order, so callers of create must follow this order.
   */
  private AddDeviceViewModel_Factory(Provider deviceManagerProvider,
      Provider contextProvider, Provider userDeviceManagerProvider,
      Provider appFeaturesConfigProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.contextProvider = contextProvider;
    this.userDeviceManagerProvider = userDeviceManagerProvider;
    this.appFeaturesConfigProvider = appFeaturesConfigProvider;
  }

  @Override
  public AddDeviceViewModel get() {
    // The providers are raw, so each value is cast here; a provider bound to the wrong type fails
    // with ClassCastException on this call, not when the factory is created.
    return newInstance((DeviceManager) deviceManagerProvider.get(), (Application) contextProvider.get(), (UserDeviceManager) userDeviceManagerProvider.get(), (AppFeaturesConfig) appFeaturesConfigProvider.get());
  }

  public static AddDeviceViewModel_Factory create(Provider deviceManagerProvider,
      Provider contextProvider, Provider userDeviceManagerProvider,
      Provider appFeaturesConfigProvider) {
    return new AddDeviceViewModel_Factory(deviceManagerProvider, contextProvider, userDeviceManagerProvider, appFeaturesConfigProvider);
  }

  /**
   * Builds the view model from dependencies already in hand, without going through any provider.
   */
  public static AddDeviceViewModel newInstance(DeviceManager deviceManager, Application context,
      UserDeviceManager userDeviceManager, AppFeaturesConfig appFeaturesConfig) {
    return new AddDeviceViewModel(deviceManager, context, userDeviceManager, appFeaturesConfig);
  }
}
