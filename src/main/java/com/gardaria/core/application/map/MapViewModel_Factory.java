/*
 * Dagger factory that builds a MapViewModel from six providers. create stores them, and each get
 * call asks every provider for a value, casts it to its expected type and passes all six to
 * newInstance, which calls the MapViewModel constructor directly. Provider order matters:
 * application, device manager, API service, data store, map objects config, furniture repository.
 */
package com.gardaria.core.application.map;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.domain.device.map.FurnitureRepository;
import com.gardaria.core.domain.map.MapObjectsConfig;

public final class MapViewModel_Factory implements Factory<MapViewModel> {
  private final Provider applicationProvider;

  private final Provider apiServiceProvider;

  private final Provider dataStoreProvider;

  private final Provider deviceManagerProvider;

  private final Provider furnitureRepositoryProvider;

  /**
   * Supplies the MapObjectsConfig passed as the fifth constructor argument.
   */
  private final Provider mapSavedObjectsConfigProvider;

  /**
   * Arguments follow constructor order rather than the alphabetical order of the fields, so a
   * caller that swaps two providers gets a cast failure in get.
   */
  private MapViewModel_Factory(Provider applicationProvider,
      Provider deviceManagerProvider, Provider apiServiceProvider,
      Provider dataStoreProvider,
      Provider mapSavedObjectsConfigProvider,
      Provider furnitureRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.mapSavedObjectsConfigProvider = mapSavedObjectsConfigProvider;
    this.furnitureRepositoryProvider = furnitureRepositoryProvider;
  }

  @Override
  public MapViewModel get() {
    // The providers are raw, so each value is cast here; a provider bound to the wrong type fails
    // with ClassCastException on this call rather than when the factory is created.
    return newInstance((Application) applicationProvider.get(), (DeviceManager) deviceManagerProvider.get(), (ApiService) apiServiceProvider.get(), (AppDataStore) dataStoreProvider.get(), (MapObjectsConfig) mapSavedObjectsConfigProvider.get(), (FurnitureRepository) furnitureRepositoryProvider.get());
  }

  /**
   * Only way to obtain a factory, since the constructor is private; it returns a new factory on
   * each call.
   */
  public static MapViewModel_Factory create(Provider applicationProvider,
      Provider deviceManagerProvider, Provider apiServiceProvider,
      Provider dataStoreProvider,
      Provider mapSavedObjectsConfigProvider,
      Provider furnitureRepositoryProvider) {
    return new MapViewModel_Factory(applicationProvider, deviceManagerProvider, apiServiceProvider, dataStoreProvider, mapSavedObjectsConfigProvider, furnitureRepositoryProvider);
  }

  /**
   * Builds the view model from dependencies already in hand, skipping the providers.
   */
  public static MapViewModel newInstance(Application application, DeviceManager deviceManager,
      ApiService apiService, AppDataStore dataStore, MapObjectsConfig mapSavedObjectsConfig,
      FurnitureRepository furnitureRepository) {
    return new MapViewModel(application, deviceManager, apiService, dataStore, mapSavedObjectsConfig, furnitureRepository);
  }
}
