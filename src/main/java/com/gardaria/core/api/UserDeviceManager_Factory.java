/*
 * Dagger factory that assembles a UserDeviceManager from seven dependencies: a Context, the
 * AppDatabase, the ApiService, the AuthManager, the history and devices repositories, and the
 * AppFeaturesConfig. The constructor is private, so create() is the only way to get a factory, and
 * it only stores the providers. get() resolves all seven and builds a new UserDeviceManager each
 * time. newInstance does the same construction from objects the caller already holds.
 */
package com.gardaria.core.api;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.debug.AppFeaturesConfig;
import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.domain.device.history.HistoryRepository;
import com.gardaria.core.domain.devices.DevicesRepository;

public final class UserDeviceManager_Factory implements Factory<UserDeviceManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<DevicesRepository> devicesRepositoryProvider;

  private final Provider<AppFeaturesConfig> appFeaturesConfigProvider;

  private UserDeviceManager_Factory(
      Provider<Context> contextProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<DevicesRepository> devicesRepositoryProvider,
      Provider<AppFeaturesConfig> appFeaturesConfigProvider) {
    // These are assignments only, and the providers stay unresolved until get().
    this.contextProvider = contextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.authManagerProvider = authManagerProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.devicesRepositoryProvider = devicesRepositoryProvider;
    this.appFeaturesConfigProvider = appFeaturesConfigProvider;
  }

  /**
   * Providers are called in field order on every invocation and nothing is cached here. Whether
   * callers share dependency instances is therefore decided by the providers, not by this method.
   */
  @Override
  public UserDeviceManager get() {
    return new UserDeviceManager(
        contextProvider.get(),
        appDatabaseProvider.get(),
        apiServiceProvider.get(),
        authManagerProvider.get(),
        historyRepositoryProvider.get(),
        devicesRepositoryProvider.get(),
        appFeaturesConfigProvider.get());
  }

  /**
   * Stores the seven providers without invoking any, so creating the factory never forces any
   * dependency to be built.
   */
  public static UserDeviceManager_Factory create(
      Provider<Context> contextProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<DevicesRepository> devicesRepositoryProvider,
      Provider<AppFeaturesConfig> appFeaturesConfigProvider) {
    return new UserDeviceManager_Factory(
        contextProvider,
        appDatabaseProvider,
        apiServiceProvider,
        authManagerProvider,
        historyRepositoryProvider,
        devicesRepositoryProvider,
        appFeaturesConfigProvider);
  }

  /** Proxies {@link UserDeviceManager#UserDeviceManager(Context, AppDatabase, ApiService, AuthManager, HistoryRepository, DevicesRepository, AppFeaturesConfig)}. */
  public static UserDeviceManager newInstance(
      Context context,
      AppDatabase appDatabase,
      ApiService apiService,
      AuthManager authManager,
      HistoryRepository historyRepository,
      DevicesRepository devicesRepository,
      AppFeaturesConfig appFeaturesConfig) {
    // Direct construction path in which the arguments go straight to the UserDeviceManager
    // constructor in the same order as get(), from Context first to AppFeaturesConfig last.
    return new UserDeviceManager(
        context,
        appDatabase,
        apiService,
        authManager,
        historyRepository,
        devicesRepository,
        appFeaturesConfig);
  }
}
