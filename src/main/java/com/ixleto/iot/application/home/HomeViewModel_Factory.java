/*
 * Builds HomeViewModel objects for Dagger from seven providers. The create method stores them.
 * Each get reads Application, DeviceManager, AuthManager, AppDatabase, ProfileRepository,
 * UserDeviceManager and AppDataStore in that order and passes them to newInstance, which calls the
 * constructor with the same order. All seven types differ, so passing an argument in the wrong
 * position fails to compile rather than sending the wrong object.
 */
package com.ixleto.iot.application.home;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.domain.profile.ProfileRepository;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<UserDeviceManager> userDeviceManagerProvider;

  private final Provider<AppDataStore> dataStoreProvider;

  /**
   * The constructor is private, so instances come only through create. Each field keeps its
   * provider for the life of the factory.
   */
  private HomeViewModel_Factory(Provider<Application> applicationProvider,
      Provider<DeviceManager> deviceManagerProvider, Provider<AuthManager> authManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<AppDataStore> dataStoreProvider) {
    this.applicationProvider = applicationProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.authManagerProvider = authManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.userDeviceManagerProvider = userDeviceManagerProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each provider is asked once per call, left to right. If one throws, no later provider is
    // read and no view model is built.
    return newInstance(applicationProvider.get(), deviceManagerProvider.get(), authManagerProvider.get(), appDatabaseProvider.get(), profileRepositoryProvider.get(), userDeviceManagerProvider.get(), dataStoreProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<DeviceManager> deviceManagerProvider, Provider<AuthManager> authManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<AppDataStore> dataStoreProvider) {
    return new HomeViewModel_Factory(applicationProvider, deviceManagerProvider, authManagerProvider, appDatabaseProvider, profileRepositoryProvider, userDeviceManagerProvider, dataStoreProvider);
  }

  /**
   * This static entry point builds a HomeViewModel from objects that are already in hand, without
   * going through providers.
   */
  public static HomeViewModel newInstance(Application application, DeviceManager deviceManager,
      AuthManager authManager, AppDatabase appDatabase, ProfileRepository profileRepository,
      UserDeviceManager userDeviceManager, AppDataStore dataStore) {
    return new HomeViewModel(application, deviceManager, authManager, appDatabase, profileRepository, userDeviceManager, dataStore);
  }
}
