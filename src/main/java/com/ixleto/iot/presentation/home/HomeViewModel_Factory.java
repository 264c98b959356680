/*
 * Creates HomeViewModel objects from three stored a_2 sources, one each for an Application, a
 * DeviceManager and an AuthManager. The constructor and create only keep the sources, and nothing
 * is fetched until get() runs.
 */
package com.ixleto.iot.presentation.home;

import U6.b_2;

import X6.a_2;

import android.app.Application;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.domain.auth.AuthManager;

public final class HomeViewModel_Factory implements b_2<HomeViewModel> {
  private final a_2<Application> applicationProvider;

  private final a_2<DeviceManager> deviceManagerProvider;

  private final a_2<AuthManager> authManagerProvider;

  public HomeViewModel_Factory(a_2<Application> applicationProvider,
      a_2<DeviceManager> deviceManagerProvider, a_2<AuthManager> authManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each call reads all three sources again and always builds a new HomeViewModel, so no
    // instance is cached here. The argument order matches newInstance.
    return newInstance(applicationProvider.get(), deviceManagerProvider.get(), authManagerProvider.get());
  }

  public static HomeViewModel_Factory create(a_2<Application> applicationProvider,
      a_2<DeviceManager> deviceManagerProvider, a_2<AuthManager> authManagerProvider) {
    return new HomeViewModel_Factory(applicationProvider, deviceManagerProvider, authManagerProvider);
  }

  /**
   * Static path for callers that already hold the three values and need no sources.
   */
  public static HomeViewModel newInstance(Application application, DeviceManager deviceManager,
      AuthManager authManager) {
    return new HomeViewModel(application, deviceManager, authManager);
  }
}
