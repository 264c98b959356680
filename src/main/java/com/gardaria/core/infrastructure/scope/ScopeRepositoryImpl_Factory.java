/*
 * Builds ScopeRepositoryImpl instances for dependency injection: create stores an ApiClient
 * provider and a Context provider, and get reads both and passes them to newInstance, which runs
 * the constructor.
 */
package com.gardaria.core.infrastructure.scope;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import com.gardaria.core.api.ApiClient;

public final class ScopeRepositoryImpl_Factory implements Factory<ScopeRepositoryImpl> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so create is the only way to obtain a factory.
   */
  private ScopeRepositoryImpl_Factory(Provider<ApiClient> apiClientProvider,
      Provider<Context> contextProvider) {
    this.apiClientProvider = apiClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ScopeRepositoryImpl get() {
    // Both providers are read on every call, so each get constructs a new repository.
    return newInstance(apiClientProvider.get(), contextProvider.get());
  }

  public static ScopeRepositoryImpl_Factory create(Provider<ApiClient> apiClientProvider,
      Provider<Context> contextProvider) {
    return new ScopeRepositoryImpl_Factory(apiClientProvider, contextProvider);
  }

  public static ScopeRepositoryImpl newInstance(ApiClient apiClient, Context context) {
    return new ScopeRepositoryImpl(apiClient, context);
  }
}
