/*
 * Dagger factory for MapObjectsConfig with one AppDataStore dependency. create stores the provider
 * without resolving it. Each get resolves the store at call time and hands it to newInstance,
 * which constructs a new MapObjectsConfig on every call.
 */
package com.gardaria.core.domain.map;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.data.dataStore.AppDataStore;

public final class MapObjectsConfig_Factory implements Factory<MapObjectsConfig> {
  private final Provider<AppDataStore> appDataStoreProvider;

  private MapObjectsConfig_Factory(Provider<AppDataStore> appDataStoreProvider) {
    this.appDataStoreProvider = appDataStoreProvider;
  }

  @Override
  public MapObjectsConfig get() {
    return newInstance(appDataStoreProvider.get());
  }

  public static MapObjectsConfig_Factory create(Provider<AppDataStore> appDataStoreProvider) {
    return new MapObjectsConfig_Factory(appDataStoreProvider);
  }

  public static MapObjectsConfig newInstance(AppDataStore appDataStore) {
    return new MapObjectsConfig(appDataStore);
  }
}
