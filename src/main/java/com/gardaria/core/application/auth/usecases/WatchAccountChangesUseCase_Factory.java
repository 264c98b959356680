/*
 * Provides WatchAccountChangesUseCase to AuthViewModel_Factory. create holds the AuthFacade
 * provider without calling it. Each get then resolves a facade and lets newInstance build the use
 * case around it, so two get calls give two separate use case objects.
 */
package com.gardaria.core.application.auth.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthFacade;

public final class WatchAccountChangesUseCase_Factory implements Factory<WatchAccountChangesUseCase> {
  private final Provider<AuthFacade> authFacadeProvider;

  private WatchAccountChangesUseCase_Factory(Provider<AuthFacade> authFacadeProvider) {
    this.authFacadeProvider = authFacadeProvider;
  }

  @Override
  public WatchAccountChangesUseCase get() {
    return newInstance(authFacadeProvider.get());
  }

  public static WatchAccountChangesUseCase_Factory create(
      Provider<AuthFacade> authFacadeProvider) {
    return new WatchAccountChangesUseCase_Factory(authFacadeProvider);
  }

  public static WatchAccountChangesUseCase newInstance(AuthFacade authRepository) {
    return new WatchAccountChangesUseCase(authRepository);
  }
}
