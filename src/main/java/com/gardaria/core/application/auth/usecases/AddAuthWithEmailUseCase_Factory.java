/*
 * Builds AddAuthWithEmailUseCase objects from one AuthFacade provider. create wraps the provider,
 * and get asks it for a facade each time and hands it to newInstance, which calls the constructor.
 * Each get therefore makes a new use case, while whether the facade is shared depends on the
 * provider.
 */
package com.gardaria.core.application.auth.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthFacade;

public final class AddAuthWithEmailUseCase_Factory implements Factory<AddAuthWithEmailUseCase> {
  private final Provider<AuthFacade> authFacadeProvider;

  private AddAuthWithEmailUseCase_Factory(Provider<AuthFacade> authFacadeProvider) {
    this.authFacadeProvider = authFacadeProvider;
  }

  @Override
  public AddAuthWithEmailUseCase get() {
    return newInstance(authFacadeProvider.get());
  }

  public static AddAuthWithEmailUseCase_Factory create(Provider<AuthFacade> authFacadeProvider) {
    return new AddAuthWithEmailUseCase_Factory(authFacadeProvider);
  }

  public static AddAuthWithEmailUseCase newInstance(AuthFacade authRepository) {
    return new AddAuthWithEmailUseCase(authRepository);
  }
}
