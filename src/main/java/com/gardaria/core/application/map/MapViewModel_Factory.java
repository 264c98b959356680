package com.gardaria.core.application.map;

import Tc.b_2;
import Tc.e_2;

import android.app.Application;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.domain.device.map.FurnitureRepository;
import com.gardaria.core.domain.map.MapObjectsConfig;

/**
 * Builds a MapViewModel from six providers. Every get() reads all of them again and returns a new
 * view model.
 */
public final class MapViewModel_Factory implements b_2 {
  private final e_2 applicationProvider;

  private final e_2 apiServiceProvider;

  private final e_2 dataStoreProvider;

  private final e_2 deviceManagerProvider;

  private final e_2 furnitureRepositoryProvider;

  private final e_2 mapSavedObjectsConfigProvider;

  /**
   * Parameter order (application, device manager, api service, data store, objects config,
   * furniture) differs from field order. Callers of create must keep to it.
   */
  private MapViewModel_Factory(e_2 applicationProvider,
      e_2 deviceManagerProvider, e_2 apiServiceProvider,
      e_2 dataStoreProvider,
      e_2 mapSavedObjectsConfigProvider,
      e_2 furnitureRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.mapSavedObjectsConfigProvider = mapSavedObjectsConfigProvider;
    this.furnitureRepositoryProvider = furnitureRepositoryProvider;
  }

  @Override
  public MapViewModel get() {
    // Each provider must yield its cast type, or ClassCastException is thrown.
    // mapSavedObjectsConfigProvider must supply a MapObjectsConfig.
    return newInstance((Application) applicationProvider.get(), (DeviceManager) deviceManagerProvider.get(), (ApiService) apiServiceProvider.get(), (AppDataStore) dataStoreProvider.get(), (MapObjectsConfig) mapSavedObjectsConfigProvider.get(), (FurnitureRepository) furnitureRepositoryProvider.get());
  }

  public static MapViewModel_Factory create(e_2 applicationProvider,
      e_2 deviceManagerProvider, e_2 apiServiceProvider,
      e_2 dataStoreProvider,
      e_2 mapSavedObjectsConfigProvider,
      e_2 furnitureRepositoryProvider) {
    return new MapViewModel_Factory(applicationProvider, deviceManagerProvider, apiServiceProvider, dataStoreProvider, mapSavedObjectsConfigProvider, furnitureRepositoryProvider);
  }

  /**
   * Construction without providers. The parameter order mirrors the MapViewModel constructor.
   */
  public static MapViewModel newInstance(Application application, DeviceManager deviceManager,
      ApiService apiService, AppDataStore dataStore, MapObjectsConfig mapSavedObjectsConfig,
      FurnitureRepository furnitureRepository) {
    return new MapViewModel(application, deviceManager, apiService, dataStore, mapSavedObjectsConfig, furnitureRepository);
  }
}
