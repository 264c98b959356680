/*
 * Fills the dataStore field of an AppFeaturesConfig that already exists. injectMembers takes the
 * value from the held provider, while the static injectDataStore lets callers such as
 * AppFeaturesConfig_Factory pass the value in themselves.
 */
package com.gardaria.core.debug;

import dagger.MembersInjector;
import dagger.internal.Provider;

import com.gardaria.core.data.dataStore.AppDataStore;

public final class AppFeaturesConfig_MembersInjector implements MembersInjector<AppFeaturesConfig> {
  private final Provider dataStoreProvider;

  private AppFeaturesConfig_MembersInjector(Provider dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  public void injectMembers(AppFeaturesConfig instance) {
    injectDataStore(instance, (AppDataStore) dataStoreProvider.get());
  }

  public static MembersInjector<AppFeaturesConfig> create(Provider dataStoreProvider) {
    return new AppFeaturesConfig_MembersInjector(dataStoreProvider);
  }

  public static void injectDataStore(AppFeaturesConfig instance, AppDataStore dataStore) {
    // The field is assigned directly, so it cannot be private in AppFeaturesConfig, and a null
    // dataStore is stored as it is.
    instance.dataStore = dataStore;
  }
}
