/*
 * Supplies an AppWidgetPinnedReceiver with a DevicesRepository and an AppDatabase. The two
 * providers are held from create onward and resolved only inside injectMembers, repository first.
 * Each result goes through a public static setter that assigns the receiver's field directly, so
 * callers with ready objects can use the setters alone.
 */
package com.ixleto.iot.presentation.appwidget.receiver;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.domain.devices.DevicesRepository;

public final class AppWidgetPinnedReceiver_MembersInjector implements MembersInjector<AppWidgetPinnedReceiver> {
  private final Provider<DevicesRepository> devicesRepositoryProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private AppWidgetPinnedReceiver_MembersInjector(
      Provider<DevicesRepository> devicesRepositoryProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.devicesRepositoryProvider = devicesRepositoryProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<AppWidgetPinnedReceiver> create(
      Provider<DevicesRepository> devicesRepositoryProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new AppWidgetPinnedReceiver_MembersInjector(devicesRepositoryProvider, appDatabaseProvider);
  }

  @Override
  public void injectMembers(AppWidgetPinnedReceiver instance) {
    // If the repository provider throws, appDatabase is left unset; each call resolves both
    // providers again.
    injectDevicesRepository(instance, devicesRepositoryProvider.get());
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectDevicesRepository(AppWidgetPinnedReceiver instance,
      DevicesRepository devicesRepository) {
    instance.devicesRepository = devicesRepository;
  }

  /**
   * Stores the value as given, null included.
   */
  public static void injectAppDatabase(AppWidgetPinnedReceiver instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
