/*
 * Builds ConfiguratorViewModel instances for dependency injection from five providers. create only
 * stores the providers. Each get call then asks every provider for a value and passes the five
 * results to newInstance, which calls the view model constructor directly. newInstance can also be
 * called on its own with objects already at hand, skipping the providers.
 */
package com.gardaria.core.application.configurator;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.debug.AppFeaturesConfig;

public final class ConfiguratorViewModel_Factory implements Factory<ConfiguratorViewModel> {
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<UserDeviceManager> userDeviceManagerProvider;

  /**
   * Supplies the Application object that the view model receives as its context argument.
   */
  private final Provider<Application> contextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppFeaturesConfig> appFeaturesConfigProvider;

  /**
   * Private, so instances come only from create, which stores the providers without calling them.
   */
  private ConfiguratorViewModel_Factory(Provider<DeviceManager> deviceManagerProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<Application> contextProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppFeaturesConfig> appFeaturesConfigProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.userDeviceManagerProvider = userDeviceManagerProvider;
    this.contextProvider = contextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appFeaturesConfigProvider = appFeaturesConfigProvider;
  }

  @Override
  public ConfiguratorViewModel get() {
    // Providers are read in constructor order on every call, so each get yields a new view model.
    // Whether the objects inside it are shared depends on how each provider is bound.
    return newInstance(deviceManagerProvider.get(), userDeviceManagerProvider.get(), contextProvider.get(), appDatabaseProvider.get(), appFeaturesConfigProvider.get());
  }

  public static ConfiguratorViewModel_Factory create(
      Provider<DeviceManager> deviceManagerProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<Application> contextProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppFeaturesConfig> appFeaturesConfigProvider) {
    return new ConfiguratorViewModel_Factory(deviceManagerProvider, userDeviceManagerProvider, contextProvider, appDatabaseProvider, appFeaturesConfigProvider);
  }

  /**
   * Values are passed straight through by position, so this argument order must match the
   * ConfiguratorViewModel constructor.
   */
  public static ConfiguratorViewModel newInstance(DeviceManager deviceManager,
      UserDeviceManager userDeviceManager, Application context, AppDatabase appDatabase,
      AppFeaturesConfig appFeaturesConfig) {
    return new ConfiguratorViewModel(deviceManager, userDeviceManager, context, appDatabase, appFeaturesConfig);
  }
}
