/*
 * Fills the eight dependency fields of a MainActivity from Dagger providers. The providers are
 * handed to create and kept until injectMembers runs. Only then is get() called on each, one after
 * another, and each result is written straight into the matching field on the activity. Each field
 * also has a public static setter that takes a ready value instead of a provider. injectMembers
 * reuses those setters, so both paths end in the same plain field assignment.
 */
package com.ixleto.iot.presentation;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.debug.AppFeaturesConfig;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.domain.voice.control.VoiceManager;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * One provider per target field; none is resolved while the injector is built, so a provider
   * that fails only fails when injectMembers runs.
   */
  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<UserDeviceManager> userDeviceManagerProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<AppDataStore> dataStoreProvider;

  private final Provider<AppFeaturesConfig> appFeaturesConfigProvider;

  private final Provider<VoiceManager> voiceManagerProvider;

  /**
   * Private, so create is the only way in; the arguments are stored as given, with no null check.
   */
  private MainActivity_MembersInjector(Provider<DeviceManager> deviceManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<ApiService> apiServiceProvider, Provider<AuthManager> authManagerProvider,
      Provider<AppDataStore> dataStoreProvider,
      Provider<AppFeaturesConfig> appFeaturesConfigProvider,
      Provider<VoiceManager> voiceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.userDeviceManagerProvider = userDeviceManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.authManagerProvider = authManagerProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.appFeaturesConfigProvider = appFeaturesConfigProvider;
    this.voiceManagerProvider = voiceManagerProvider;
  }

  /**
   * Static factory that forwards its arguments unchanged, in the same order, to the private
   * constructor.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DeviceManager> deviceManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<ApiService> apiServiceProvider, Provider<AuthManager> authManagerProvider,
      Provider<AppDataStore> dataStoreProvider, Provider<AppFeaturesConfig> appFeaturesConfigProvider,
      Provider<VoiceManager> voiceManagerProvider) {
    return new MainActivity_MembersInjector(deviceManagerProvider, appDatabaseProvider, userDeviceManagerProvider, apiServiceProvider, authManagerProvider, dataStoreProvider, appFeaturesConfigProvider, voiceManagerProvider);
  }

  /**
   * Each call resolves every provider again, so whether the activity gets a shared or a fresh
   * object depends on how that provider is scoped.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // Assignments happen in this fixed order; if a get() throws, fields set before it stay set and
    // later ones stay untouched, and a null instance throws only after the first provider has been
    // resolved.
    injectDeviceManager(instance, deviceManagerProvider.get());
    injectAppDatabase(instance, appDatabaseProvider.get());
    injectUserDeviceManager(instance, userDeviceManagerProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectAuthManager(instance, authManagerProvider.get());
    injectDataStore(instance, dataStoreProvider.get());
    injectAppFeaturesConfig(instance, appFeaturesConfigProvider.get());
    injectVoiceManager(instance, voiceManagerProvider.get());
  }

  /**
   * Writes the field directly, so the field on MainActivity must be visible to this package; the
   * value is stored as is, null included.
   */
  public static void injectDeviceManager(MainActivity instance, DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectAppDatabase(MainActivity instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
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

  public static void injectDataStore(MainActivity instance, AppDataStore dataStore) {
    instance.dataStore = dataStore;
  }

  public static void injectAppFeaturesConfig(MainActivity instance,
      AppFeaturesConfig appFeaturesConfig) {
    instance.appFeaturesConfig = appFeaturesConfig;
  }

  public static void injectVoiceManager(MainActivity instance, VoiceManager voiceManager) {
    instance.voiceManager = voiceManager;
  }
}
