/*
 * Builds AppSettingsViewModel from an AppDataStore that a Dagger Provider supplies. The create
 * method stores the provider in a new factory, and every get call fetches a store and passes it to
 * newInstance.
 */
package com.gardaria.core.application.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.data.dataStore.AppDataStore;

public final class AppSettingsViewModel_Factory implements Factory<AppSettingsViewModel> {
  private final Provider<AppDataStore> dataStoreProvider;

  private AppSettingsViewModel_Factory(Provider<AppDataStore> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public AppSettingsViewModel get() {
    // The provider is consulted at get time, so each new view model receives the store the
    // provider returns then.
    return newInstance(dataStoreProvider.get());
  }

  public static AppSettingsViewModel_Factory create(Provider<AppDataStore> dataStoreProvider) {
    return new AppSettingsViewModel_Factory(dataStoreProvider);
  }

  public static AppSettingsViewModel newInstance(AppDataStore dataStore) {
    return new AppSettingsViewModel(dataStore);
  }
}
