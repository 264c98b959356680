/*
 * Builds the ResponseAuthUseCase that SignInViewModel_Factory takes as a dependency. get looks up
 * the AuthFacade through the provider saved by create and passes it to newInstance, creating a new
 * use case every time it is called.
 */
package com.gardaria.core.application.auth.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthFacade;

public final class ResponseAuthUseCase_Factory implements Factory<ResponseAuthUseCase> {
  private final Provider<AuthFacade> authFacadeProvider;

  private ResponseAuthUseCase_Factory(Provider<AuthFacade> authFacadeProvider) {
    this.authFacadeProvider = authFacadeProvider;
  }

  @Override
  public ResponseAuthUseCase get() {
    return newInstance(authFacadeProvider.get());
  }

  public static ResponseAuthUseCase_Factory create(Provider<AuthFacade> authFacadeProvider) {
    return new ResponseAuthUseCase_Factory(authFacadeProvider);
  }

  public static ResponseAuthUseCase newInstance(AuthFacade authRepository) {
    return new ResponseAuthUseCase(authRepository);
  }
}
