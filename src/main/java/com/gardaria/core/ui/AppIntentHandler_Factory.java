/*
 * Builds AppIntentHandler instances from nine injected dependencies. These are the application,
 * the user-device and device managers, the database, the devices and profile repositories, the
 * auth manager, the data store and the HTTP device transport. create stores one provider per
 * dependency, and get() resolves all nine and passes them to newInstance, which calls the
 * constructor. Each get() therefore makes a new handler; whether the dependencies themselves are
 * shared is decided by the providers.
 */
package com.gardaria.core.ui;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.domain.devices.DevicesRepository;
import com.gardaria.core.domain.httptransport.HttpDeviceTransport;
import com.gardaria.core.domain.profile.ProfileRepository;

public final class AppIntentHandler_Factory implements Factory<AppIntentHandler> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserDeviceManager> userDeviceManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<DevicesRepository> devicesRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<AppDataStore> dataStoreProvider;

  private final Provider<HttpDeviceTransport> httpDeviceTransportProvider;

  /**
   * Private, so instances come only through create. The nine parameters are stored unchanged and
   * are never checked for null.
   */
  private AppIntentHandler_Factory(Provider<Application> applicationProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<DevicesRepository> devicesRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AuthManager> authManagerProvider, Provider<AppDataStore> dataStoreProvider,
      Provider<HttpDeviceTransport> httpDeviceTransportProvider) {
    this.applicationProvider = applicationProvider;
    this.userDeviceManagerProvider = userDeviceManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.devicesRepositoryProvider = devicesRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.authManagerProvider = authManagerProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.httpDeviceTransportProvider = httpDeviceTransportProvider;
  }

  @Override
  public AppIntentHandler get() {
    // Every provider is queried on each call, in the order of the constructor's parameters:
    // application, user-device manager, database, device manager, devices repository, profile
    // repository, auth manager, data store, transport. Adding or removing a dependency means
    // changing the fields, the constructor, create, this call and newInstance together, in that
    // same order.
    return newInstance(applicationProvider.get(), userDeviceManagerProvider.get(), appDatabaseProvider.get(), deviceManagerProvider.get(), devicesRepositoryProvider.get(), profileRepositoryProvider.get(), authManagerProvider.get(), dataStoreProvider.get(), httpDeviceTransportProvider.get());
  }

  public static AppIntentHandler_Factory create(Provider<Application> applicationProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<DevicesRepository> devicesRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AuthManager> authManagerProvider, Provider<AppDataStore> dataStoreProvider,
      Provider<HttpDeviceTransport> httpDeviceTransportProvider) {
    // Returns a new factory on every call; no factory instance is cached.
    return new AppIntentHandler_Factory(applicationProvider, userDeviceManagerProvider, appDatabaseProvider, deviceManagerProvider, devicesRepositoryProvider, profileRepositoryProvider, authManagerProvider, dataStoreProvider, httpDeviceTransportProvider);
  }

  /**
   * Calls the constructor directly with objects that are already resolved, so it can build a
   * handler without any providers.
   */
  public static AppIntentHandler newInstance(Application application,
      UserDeviceManager userDeviceManager, AppDatabase appDatabase, DeviceManager deviceManager,
      DevicesRepository devicesRepository, ProfileRepository profileRepository,
      AuthManager authManager, AppDataStore dataStore, HttpDeviceTransport httpDeviceTransport) {
    return new AppIntentHandler(application, userDeviceManager, appDatabase, deviceManager, devicesRepository, profileRepository, authManager, dataStore, httpDeviceTransport);
  }
}
