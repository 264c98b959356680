package com.gardaria.core.application.devices;

import Tc.b_2;
import Tc.e_2;

import android.app.Application;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.debug.AppFeaturesConfig;

/**
 * Builds a DeviceCategoriesViewModel from three providers. Every get() reads them again and
 * returns a new view model.
 */
public final class DeviceCategoriesViewModel_Factory implements b_2 {
  private final e_2 applicationProvider;

  private final e_2 appFeaturesConfigProvider;

  private final e_2 deviceManagerProvider;

  private DeviceCategoriesViewModel_Factory(e_2 deviceManagerProvider,
      e_2 applicationProvider,
      e_2 appFeaturesConfigProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.applicationProvider = applicationProvider;
    this.appFeaturesConfigProvider = appFeaturesConfigProvider;
  }

  @Override
  public DeviceCategoriesViewModel get() {
    // Each provider must yield its cast type, or ClassCastException is thrown. Arguments follow
    // the newInstance order.
    return newInstance((DeviceManager) deviceManagerProvider.get(), (Application) applicationProvider.get(), (AppFeaturesConfig) appFeaturesConfigProvider.get());
  }

  public static DeviceCategoriesViewModel_Factory create(e_2 deviceManagerProvider,
      e_2 applicationProvider,
      e_2 appFeaturesConfigProvider) {
    return new DeviceCategoriesViewModel_Factory(deviceManagerProvider, applicationProvider, appFeaturesConfigProvider);
  }

  public static DeviceCategoriesViewModel newInstance(DeviceManager deviceManager,
      Application application, AppFeaturesConfig appFeaturesConfig) {
    return new DeviceCategoriesViewModel(deviceManager, application, appFeaturesConfig);
  }
}
