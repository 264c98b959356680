/*
 * Builds MapSettingsViewModel from an AppDataStore that a Dagger Provider supplies. The create
 * method wraps the provider in a new factory, and each get call pulls a store from it and passes
 * it to newInstance.
 */
package com.gardaria.core.application.map.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.data.dataStore.AppDataStore;

public final class MapSettingsViewModel_Factory implements Factory<MapSettingsViewModel> {
  private final Provider<AppDataStore> dataStoreProvider;

  private MapSettingsViewModel_Factory(Provider<AppDataStore> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public MapSettingsViewModel get() {
    // The store is fetched when get runs, not when create runs, so each view model receives
    // whatever the provider yields at that moment.
    return newInstance(dataStoreProvider.get());
  }

  public static MapSettingsViewModel_Factory create(
      Provider<AppDataStore> dataStoreProvider) {
    return new MapSettingsViewModel_Factory(dataStoreProvider);
  }

  public static MapSettingsViewModel newInstance(AppDataStore dataStore) {
    return new MapSettingsViewModel(dataStore);
  }
}
