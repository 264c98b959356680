package com.gardaria.core.application.devices;

import Tc.b_2;
import Tc.e_2;

import android.app.Application;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.debug.AppFeaturesConfig;

/**
 * Builds an AddDeviceViewModel from four providers. Every get() reads all providers again and
 * returns a new view model.
 */
public final class AddDeviceViewModel_Factory implements b_2 {
  private final e_2 appFeaturesConfigProvider;

  private final e_2 contextProvider;

  private final e_2 deviceManagerProvider;

  private final e_2 userDeviceManagerProvider;

  private AddDeviceViewModel_Factory(e_2 deviceManagerProvider,
      e_2 contextProvider, e_2 userDeviceManagerProvider,
      e_2 appFeaturesConfigProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.contextProvider = contextProvider;
    this.userDeviceManagerProvider = userDeviceManagerProvider;
    this.appFeaturesConfigProvider = appFeaturesConfigProvider;
  }

  @Override
  public AddDeviceViewModel get() {
    // Each provider must yield the type it is cast to, or get() throws ClassCastException.
    // Arguments are passed in newInstance order, not field order.
    return newInstance((DeviceManager) deviceManagerProvider.get(), (Application) contextProvider.get(), (UserDeviceManager) userDeviceManagerProvider.get(), (AppFeaturesConfig) appFeaturesConfigProvider.get());
  }

  public static AddDeviceViewModel_Factory create(e_2 deviceManagerProvider,
      e_2 contextProvider, e_2 userDeviceManagerProvider,
      e_2 appFeaturesConfigProvider) {
    return new AddDeviceViewModel_Factory(deviceManagerProvider, contextProvider, userDeviceManagerProvider, appFeaturesConfigProvider);
  }

  /**
   * Construction without providers. The parameter order mirrors the AddDeviceViewModel
   * constructor.
   */
  public static AddDeviceViewModel newInstance(DeviceManager deviceManager, Application context,
      UserDeviceManager userDeviceManager, AppFeaturesConfig appFeaturesConfig) {
    return new AddDeviceViewModel(deviceManager, context, userDeviceManager, appFeaturesConfig);
  }
}
