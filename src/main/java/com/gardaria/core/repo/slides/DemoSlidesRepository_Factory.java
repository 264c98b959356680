/*
 * Assembles DemoSlidesRepository objects from three providers: ApiService, AuthManager and an
 * Android Context. create stores them. get() reads all three in that fixed order and passes them
 * positionally to newInstance, which calls the constructor once per get().
 */
package com.gardaria.core.repo.slides;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.domain.auth.AuthManager;

public final class DemoSlidesRepository_Factory implements Factory<DemoSlidesRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<Context> contextProvider;

  private DemoSlidesRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<AuthManager> authManagerProvider, Provider<Context> contextProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.authManagerProvider = authManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DemoSlidesRepository get() {
    // The providers are called left to right, ApiService first. The argument order has to match
    // newInstance's parameters; the types enforce this here because all three differ.
    return newInstance(apiServiceProvider.get(), authManagerProvider.get(), contextProvider.get());
  }

  public static DemoSlidesRepository_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<AuthManager> authManagerProvider, Provider<Context> contextProvider) {
    return new DemoSlidesRepository_Factory(apiServiceProvider, authManagerProvider, contextProvider);
  }

  public static DemoSlidesRepository newInstance(ApiService apiService, AuthManager authManager,
      Context context) {
    return new DemoSlidesRepository(apiService, authManager, context);
  }
}
