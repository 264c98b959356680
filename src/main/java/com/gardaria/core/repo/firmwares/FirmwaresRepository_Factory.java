/*
 * Produces FirmwaresRepository objects. The private constructor keeps the ApiService provider, and
 * create is the only way to obtain a factory. Each get() pulls one ApiService and forwards it to
 * newInstance.
 */
package com.gardaria.core.repo.firmwares;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.ApiService;

public final class FirmwaresRepository_Factory implements Factory<FirmwaresRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private FirmwaresRepository_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public FirmwaresRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static FirmwaresRepository_Factory create(Provider<ApiService> apiServiceProvider) {
    return new FirmwaresRepository_Factory(apiServiceProvider);
  }

  /**
   * Constructs a new repository on every call; nothing is cached here.
   */
  public static FirmwaresRepository newInstance(ApiService apiService) {
    return new FirmwaresRepository(apiService);
  }
}
