/*
 * Builds DeviceSettingsViewModel from an AuthManager provider and a UserDeviceManager provider.
 * create stores the providers, and get resolves both on each call and hands them to newInstance.
 */
package com.gardaria.core.application.device;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.domain.auth.AuthManager;

public final class DeviceSettingsViewModel_Factory implements Factory<DeviceSettingsViewModel> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<UserDeviceManager> userDeviceManagerProvider;

  /**
   * Private, so instances come only from create. The providers are stored without being called.
   */
  private DeviceSettingsViewModel_Factory(Provider<AuthManager> authManagerProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider) {
    this.authManagerProvider = authManagerProvider;
    this.userDeviceManagerProvider = userDeviceManagerProvider;
  }

  @Override
  public DeviceSettingsViewModel get() {
    // Resolves authManager first, then userDeviceManager, matching the constructor's parameter
    // order; every call makes a new view model.
    return newInstance(authManagerProvider.get(), userDeviceManagerProvider.get());
  }

  public static DeviceSettingsViewModel_Factory create(Provider<AuthManager> authManagerProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider) {
    return new DeviceSettingsViewModel_Factory(authManagerProvider, userDeviceManagerProvider);
  }

  /**
   * Lets callers that already hold both managers skip the providers.
   */
  public static DeviceSettingsViewModel newInstance(AuthManager authManager,
      UserDeviceManager userDeviceManager) {
    return new DeviceSettingsViewModel(authManager, userDeviceManager);
  }
}
