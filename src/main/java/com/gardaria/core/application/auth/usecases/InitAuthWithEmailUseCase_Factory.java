/*
 * Builds the InitAuthWithEmailUseCase that SignInViewModel_Factory needs. create keeps the
 * AuthFacade provider, and on each get the provider is called and its facade passed to
 * newInstance, which runs the constructor. Neither the use case nor the facade is kept by this
 * factory.
 */
package com.gardaria.core.application.auth.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthFacade;

public final class InitAuthWithEmailUseCase_Factory implements Factory<InitAuthWithEmailUseCase> {
  private final Provider<AuthFacade> authFacadeProvider;

  private InitAuthWithEmailUseCase_Factory(Provider<AuthFacade> authFacadeProvider) {
    this.authFacadeProvider = authFacadeProvider;
  }

  @Override
  public InitAuthWithEmailUseCase get() {
    return newInstance(authFacadeProvider.get());
  }

  public static InitAuthWithEmailUseCase_Factory create(
      Provider<AuthFacade> authFacadeProvider) {
    return new InitAuthWithEmailUseCase_Factory(authFacadeProvider);
  }

  public static InitAuthWithEmailUseCase newInstance(AuthFacade authRepository) {
    return new InitAuthWithEmailUseCase(authRepository);
  }
}
