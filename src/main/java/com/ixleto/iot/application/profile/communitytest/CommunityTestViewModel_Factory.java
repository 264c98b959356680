/*
 * Builds CommunityTestViewModel objects from an API service provider and an auth manager provider.
 * create stores the providers once. Each get() reads both providers, API service first, and passes
 * them to newInstance, which calls the constructor, so every call returns a new view model.
 */
package com.ixleto.iot.application.profile.communitytest;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.domain.auth.AuthManager;

public final class CommunityTestViewModel_Factory implements Factory<CommunityTestViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AuthManager> authManagerProvider;

  private CommunityTestViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<AuthManager> authManagerProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public CommunityTestViewModel get() {
    return newInstance(apiServiceProvider.get(), authManagerProvider.get());
  }

  public static CommunityTestViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<AuthManager> authManagerProvider) {
    return new CommunityTestViewModel_Factory(apiServiceProvider, authManagerProvider);
  }

  public static CommunityTestViewModel newInstance(ApiService apiService,
      AuthManager authManager) {
    // This can be called directly with ready dependencies, which bypasses the providers entirely.
    return new CommunityTestViewModel(apiService, authManager);
  }
}
