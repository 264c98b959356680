package com.gardaria.core.debug;

import Tc.b_2;
import Tc.e_2;

import com.gardaria.core.data.dataStore.AppDataStore;

public final class AppFeaturesConfig_Factory implements b_2 {
  private final e_2 dataStoreProvider;

  private AppFeaturesConfig_Factory(e_2 dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public AppFeaturesConfig get() {
    // Each call builds a fresh instance, and its data store is assigned only after the constructor
    // returns, so the constructor cannot use it.
    AppFeaturesConfig instance = newInstance();
    AppFeaturesConfig_MembersInjector.injectDataStore(instance, (AppDataStore) dataStoreProvider.get());
    return instance;
  }

  public static AppFeaturesConfig_Factory create(e_2 dataStoreProvider) {
    return new AppFeaturesConfig_Factory(dataStoreProvider);
  }

  public static AppFeaturesConfig newInstance() {
    return new AppFeaturesConfig();
  }
}
