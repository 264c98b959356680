package com.gardaria.core.debug;

import Ic.a;

import Tc.e_2;

import com.gardaria.core.data.dataStore.AppDataStore;

public final class AppFeaturesConfig_MembersInjector implements a {
  private final e_2 dataStoreProvider;

  private AppFeaturesConfig_MembersInjector(e_2 dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  /**
   * Any argument that is not an AppFeaturesConfig throws ClassCastException at this cast.
   */
  public void injectMembers(Object instance) {
    injectMembers((AppFeaturesConfig) instance);
  }

  public void injectMembers(AppFeaturesConfig instance) {
    injectDataStore(instance, (AppDataStore) dataStoreProvider.get());
  }

  public static a create(e_2 dataStoreProvider) {
    return new AppFeaturesConfig_MembersInjector(dataStoreProvider);
  }

  /**
   * Overwrites any data store already assigned, so the field must stay visible within this
   * package.
   */
  public static void injectDataStore(AppFeaturesConfig instance, AppDataStore dataStore) {
    instance.dataStore = dataStore;
  }
}
