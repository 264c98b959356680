/*
 * Builds HistoryViewModel instances for Dagger by holding one provider per constructor dependency
 * and resolving all three on each get() call. The static create method wires the providers into a
 * new factory. newInstance performs the actual construction and can be called directly with
 * dependencies already in hand.
 */
package com.ixleto.iot.application.device.history;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.domain.device.history.HistoryRepository;

public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private HistoryViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public HistoryViewModel get() {
    // Each call asks every provider anew, so whether the api service, repository and device
    // manager are shared between view models depends on how those providers are scoped.
    return newInstance(apiServiceProvider.get(), historyRepositoryProvider.get(), deviceManagerProvider.get());
  }

  public static HistoryViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    return new HistoryViewModel_Factory(apiServiceProvider, historyRepositoryProvider, deviceManagerProvider);
  }

  public static HistoryViewModel newInstance(ApiService apiService,
      HistoryRepository historyRepository, DeviceManager deviceManager) {
    return new HistoryViewModel(apiService, historyRepository, deviceManager);
  }
}
