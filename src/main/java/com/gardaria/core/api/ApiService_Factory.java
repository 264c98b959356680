/*
 * Dagger factory for ApiService that holds providers for its ApiClient and Application. The
 * constructor is private, so create() is the only way to obtain a factory. get() then pulls one
 * value from each provider and constructs a fresh ApiService, while newInstance takes both values
 * directly.
 */
package com.gardaria.core.api;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

public final class ApiService_Factory implements Factory<ApiService> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<Application> appContextProvider;

  private ApiService_Factory(
      Provider<ApiClient> apiClientProvider,
      Provider<Application> appContextProvider) {
    this.apiClientProvider = apiClientProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ApiService get() {
    // Arguments follow the ApiService constructor's order, client first and application second.
    // Both providers are consulted on every call.
    return new ApiService(apiClientProvider.get(), appContextProvider.get());
  }

  public static ApiService_Factory create(
      Provider<ApiClient> apiClientProvider,
      Provider<Application> appContextProvider) {
    return new ApiService_Factory(apiClientProvider, appContextProvider);
  }

  /** Proxies {@link ApiService#ApiService(ApiClient, Application)}. */
  public static ApiService newInstance(ApiClient apiClient, Application appContext) {
    return new ApiService(apiClient, appContext);
  }
}
