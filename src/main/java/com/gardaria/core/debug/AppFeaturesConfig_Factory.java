/*
 * Builds AppFeaturesConfig objects for Dagger: get calls the no-argument constructor through
 * newInstance, then sets the dataStore field with AppFeaturesConfig_MembersInjector, so the field
 * is always filled after construction.
 */
package com.gardaria.core.debug;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.data.dataStore.AppDataStore;

public final class AppFeaturesConfig_Factory implements Factory<AppFeaturesConfig> {
  private final Provider dataStoreProvider;

  private AppFeaturesConfig_Factory(Provider dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public AppFeaturesConfig get() {
    AppFeaturesConfig instance = newInstance();
    // The untyped provider result is cast to AppDataStore, so a provider bound to another type
    // fails here with a ClassCastException.
    AppFeaturesConfig_MembersInjector.injectDataStore(instance, (AppDataStore) dataStoreProvider.get());
    return instance;
  }

  public static AppFeaturesConfig_Factory create(Provider dataStoreProvider) {
    return new AppFeaturesConfig_Factory(dataStoreProvider);
  }

  public static AppFeaturesConfig newInstance() {
    return new AppFeaturesConfig();
  }
}
