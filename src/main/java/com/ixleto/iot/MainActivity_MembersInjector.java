/*
 * Fills MainActivity's seven injected fields from providers stored at construction. injectMembers
 * takes one value from each provider per call and passes it to a static setter. Each setter writes
 * the field directly, so every one of these fields must be visible from this package. The static
 * setters can also be called on their own to set a single field.
 */
package com.ixleto.iot;

import com.gardaria.core.AppExecutors;
import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each provider is queried again on every injectMembers call; whether it returns a shared or a
   * fresh object depends on how that type is bound.
   */
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<UserDeviceManager> userDeviceManagerProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<ScaffoldManager> scaffoldManagerProvider;

  /**
   * Stores the providers without calling them, so no dependency is obtained until injectMembers
   * runs.
   */
  public MainActivity_MembersInjector(Provider<DeviceManager> deviceManagerProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<AppExecutors> appExecutorsProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider, Provider<ApiService> apiServiceProvider,
      Provider<AuthManager> authManagerProvider, Provider<ScaffoldManager> scaffoldManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.userDeviceManagerProvider = userDeviceManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.authManagerProvider = authManagerProvider;
    this.scaffoldManagerProvider = scaffoldManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, returning the instance typed as MembersInjector.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DeviceManager> deviceManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<ApiService> apiServiceProvider, Provider<AuthManager> authManagerProvider,
      Provider<ScaffoldManager> scaffoldManagerProvider) {
    return new MainActivity_MembersInjector(deviceManagerProvider, appDatabaseProvider, appExecutorsProvider, userDeviceManagerProvider, apiServiceProvider, authManagerProvider, scaffoldManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in this fixed order, so a provider that throws leaves the later fields unset
    // while the earlier ones stay assigned.
    injectDeviceManager(instance, deviceManagerProvider.get());
    injectAppDatabase(instance, appDatabaseProvider.get());
    injectAppExecutors(instance, appExecutorsProvider.get());
    injectUserDeviceManager(instance, userDeviceManagerProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectAuthManager(instance, authManagerProvider.get());
    injectScaffoldManager(instance, scaffoldManagerProvider.get());
  }

  public static void injectDeviceManager(MainActivity instance, DeviceManager deviceManager) {
    // Assigns without a null check, so a null from the provider is stored as it is.
    instance.deviceManager = deviceManager;
  }

  public static void injectAppDatabase(MainActivity instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }

  public static void injectAppExecutors(MainActivity instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static void injectUserDeviceManager(MainActivity instance,
      UserDeviceManager userDeviceManager) {
    instance.userDeviceManager = userDeviceManager;
  }

  public static void injectApiService(MainActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectAuthManager(MainActivity instance, AuthManager authManager) {
    instance.authManager = authManager;
  }

  public static void injectScaffoldManager(MainActivity instance, ScaffoldManager scaffoldManager) {
    // Like every setter here, this overwrites any earlier value, so a second injectMembers call
    // replaces all seven fields.
    instance.scaffoldManager = scaffoldManager;
  }
}
