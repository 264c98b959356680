package com.ixleto.iot.application.profile.communitytest;

import Tc.b_2;
import Tc.e_2;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.domain.auth.AuthManager;

/**
 * Each get() creates a new CommunityTestViewModel, reading apiServiceProvider before
 * authManagerProvider.
 */
public final class CommunityTestViewModel_Factory implements b_2<CommunityTestViewModel> {
  private final e_2<ApiService> apiServiceProvider;

  private final e_2<AuthManager> authManagerProvider;

  private CommunityTestViewModel_Factory(e_2<ApiService> apiServiceProvider,
      e_2<AuthManager> authManagerProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public CommunityTestViewModel get() {
    return newInstance(apiServiceProvider.get(), authManagerProvider.get());
  }

  public static CommunityTestViewModel_Factory create(e_2<ApiService> apiServiceProvider,
      e_2<AuthManager> authManagerProvider) {
    return new CommunityTestViewModel_Factory(apiServiceProvider, authManagerProvider);
  }

  /**
   * Parameter order mirrors the CommunityTestViewModel constructor; the two types differ, so a
   * swap fails to compile.
   */
  public static CommunityTestViewModel newInstance(ApiService apiService,
      AuthManager authManager) {
    return new CommunityTestViewModel(apiService, authManager);
  }
}
