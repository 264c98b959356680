/*
 * Produces the GetSignedInAccountUseCase instances that AuthViewModel_Factory receives through a
 * provider. Each get resolves the AuthFacade provider stored by create and feeds the result to
 * newInstance. Every call builds a separate use case around whatever facade the provider returns.
 */
package com.gardaria.core.application.auth.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthFacade;

public final class GetSignedInAccountUseCase_Factory implements Factory<GetSignedInAccountUseCase> {
  private final Provider<AuthFacade> authFacadeProvider;

  private GetSignedInAccountUseCase_Factory(Provider<AuthFacade> authFacadeProvider) {
    this.authFacadeProvider = authFacadeProvider;
  }

  @Override
  public GetSignedInAccountUseCase get() {
    return newInstance(authFacadeProvider.get());
  }

  public static GetSignedInAccountUseCase_Factory create(
      Provider<AuthFacade> authFacadeProvider) {
    return new GetSignedInAccountUseCase_Factory(authFacadeProvider);
  }

  public static GetSignedInAccountUseCase newInstance(AuthFacade authRepository) {
    return new GetSignedInAccountUseCase(authRepository);
  }
}
