/*
 * Builds AccessControlRepositoryImpl objects from an ApiClient provider and an AuthManager
 * provider. create stores the two providers. Each get() call asks both providers for a value and
 * passes the pair to newInstance, which runs the constructor, so every get() returns a new
 * repository.
 */
package com.gardaria.core.repo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.ApiClient;
import com.gardaria.core.domain.auth.AuthManager;

public final class AccessControlRepositoryImpl_Factory implements Factory<AccessControlRepositoryImpl> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<AuthManager> authManagerProvider;

  private AccessControlRepositoryImpl_Factory(Provider<ApiClient> apiClientProvider,
      Provider<AuthManager> authManagerProvider) {
    this.apiClientProvider = apiClientProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public AccessControlRepositoryImpl get() {
    return newInstance(apiClientProvider.get(), authManagerProvider.get());
  }

  public static AccessControlRepositoryImpl_Factory create(
      Provider<ApiClient> apiClientProvider, Provider<AuthManager> authManagerProvider) {
    return new AccessControlRepositoryImpl_Factory(apiClientProvider, authManagerProvider);
  }

  /**
   * The argument order must match the constructor, and get() relies on that order.
   */
  public static AccessControlRepositoryImpl newInstance(ApiClient apiClient,
      AuthManager authManager) {
    return new AccessControlRepositoryImpl(apiClient, authManager);
  }
}
