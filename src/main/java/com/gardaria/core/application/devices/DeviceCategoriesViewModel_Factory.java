/*
 * Dagger factory that builds a DeviceCategoriesViewModel from three providers. create stores them;
 * each get asks every provider for a value, casts it, and passes the three values to newInstance,
 * which calls the constructor directly.
 */
package com.gardaria.core.application.devices;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.debug.AppFeaturesConfig;

public final class DeviceCategoriesViewModel_Factory implements Factory<DeviceCategoriesViewModel> {
  private final Provider applicationProvider;

  private final Provider appFeaturesConfigProvider;

  private final Provider deviceManagerProvider;

  /**
   * Arguments run device manager, application, feature config, which differs from the order the
   * fields are declared in.
   */
  private DeviceCategoriesViewModel_Factory(Provider deviceManagerProvider,
      Provider applicationProvider,
      Provider appFeaturesConfigProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.applicationProvider = applicationProvider;
    this.appFeaturesConfigProvider = appFeaturesConfigProvider;
  }

  @Override
  public DeviceCategoriesViewModel get() {
    // Raw providers mean each value is cast here, so a wrongly bound provider fails with
    // ClassCastException on this call.
    return newInstance((DeviceManager) deviceManagerProvider.get(), (Application) applicationProvider.get(), (AppFeaturesConfig) appFeaturesConfigProvider.get());
  }

  public static DeviceCategoriesViewModel_Factory create(Provider deviceManagerProvider,
      Provider applicationProvider,
      Provider appFeaturesConfigProvider) {
    return new DeviceCategoriesViewModel_Factory(deviceManagerProvider, applicationProvider, appFeaturesConfigProvider);
  }

  /**
   * Builds the view model from dependencies already in hand, without using any provider.
   */
  public static DeviceCategoriesViewModel newInstance(DeviceManager deviceManager,
      Application application, AppFeaturesConfig appFeaturesConfig) {
    return new DeviceCategoriesViewModel(deviceManager, application, appFeaturesConfig);
  }
}
