/*
 * Builds DeviceViewModel instances from eight providers: the application, the device and
 * user-device managers, the database, the profile repository, the auth manager, the features
 * config and the map objects config. create only stores the providers. get resolves all eight on
 * every call and passes them by position to newInstance, which calls the view model constructor.
 * Because arguments are matched by position, the order in the constructor, get and newInstance
 * must stay aligned with the DeviceViewModel parameters.
 */
package com.gardaria.core.application.device;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.debug.AppFeaturesConfig;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.domain.map.MapObjectsConfig;
import com.gardaria.core.domain.profile.ProfileRepository;

public final class DeviceViewModel_Factory implements Factory<DeviceViewModel> {
  /**
   * Supplies the Application that is passed to the view model as its first argument.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<UserDeviceManager> userDeviceManagerProvider;

  private final Provider<AppFeaturesConfig> appFeaturesConfigProvider;

  /**
   * Named for saved map objects, but delivered to the view model as its last argument,
   * mapObjectsConfig.
   */
  private final Provider<MapObjectsConfig> mapSavedObjectsConfigProvider;

  /**
   * Private, so instances come only from create. It stores the providers without calling any of
   * them.
   */
  private DeviceViewModel_Factory(Provider<Application> applicationProvider,
      Provider<DeviceManager> deviceManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<ProfileRepository> profileRepositoryProvider, Provider<AuthManager> authManagerProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<AppFeaturesConfig> appFeaturesConfigProvider,
      Provider<MapObjectsConfig> mapSavedObjectsConfigProvider) {
    this.applicationProvider = applicationProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.authManagerProvider = authManagerProvider;
    this.userDeviceManagerProvider = userDeviceManagerProvider;
    this.appFeaturesConfigProvider = appFeaturesConfigProvider;
    this.mapSavedObjectsConfigProvider = mapSavedObjectsConfigProvider;
  }

  @Override
  public DeviceViewModel get() {
    // Each provider's get runs once per call, in the listed order, so each new DeviceViewModel
    // receives whatever each binding yields at that moment, whether fresh or shared.
    return newInstance(applicationProvider.get(), deviceManagerProvider.get(), appDatabaseProvider.get(), profileRepositoryProvider.get(), authManagerProvider.get(), userDeviceManagerProvider.get(), appFeaturesConfigProvider.get(), mapSavedObjectsConfigProvider.get());
  }

  /**
   * Takes the same eight providers in the same order as the constructor.
   */
  public static DeviceViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<DeviceManager> deviceManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<AppFeaturesConfig> appFeaturesConfigProvider,
      Provider<MapObjectsConfig> mapSavedObjectsConfigProvider) {
    return new DeviceViewModel_Factory(applicationProvider, deviceManagerProvider, appDatabaseProvider, profileRepositoryProvider, authManagerProvider, userDeviceManagerProvider, appFeaturesConfigProvider, mapSavedObjectsConfigProvider);
  }

  /**
   * Callable with objects already at hand, skipping the providers entirely.
   */
  public static DeviceViewModel newInstance(Application application,
      DeviceManager deviceManager, AppDatabase appDatabase, ProfileRepository profileRepository,
      AuthManager authManager, UserDeviceManager userDeviceManager,
      AppFeaturesConfig appFeaturesConfig, MapObjectsConfig mapObjectsConfig) {
    return new DeviceViewModel(application, deviceManager, appDatabase, profileRepository, authManager, userDeviceManager, appFeaturesConfig, mapObjectsConfig);
  }
}
