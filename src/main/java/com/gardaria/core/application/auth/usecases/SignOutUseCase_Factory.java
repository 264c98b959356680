/*
 * Builds the SignOutUseCase that AuthViewModel_Factory needs. get resolves the AuthFacade provider
 * saved by create and passes the facade to newInstance, giving a fresh use case on every call and
 * keeping no instance in the factory.
 */
package com.gardaria.core.application.auth.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthFacade;

public final class SignOutUseCase_Factory implements Factory<SignOutUseCase> {
  private final Provider<AuthFacade> authFacadeProvider;

  private SignOutUseCase_Factory(Provider<AuthFacade> authFacadeProvider) {
    this.authFacadeProvider = authFacadeProvider;
  }

  @Override
  public SignOutUseCase get() {
    return newInstance(authFacadeProvider.get());
  }

  public static SignOutUseCase_Factory create(Provider<AuthFacade> authFacadeProvider) {
    return new SignOutUseCase_Factory(authFacadeProvider);
  }

  public static SignOutUseCase newInstance(AuthFacade authRepository) {
    return new SignOutUseCase(authRepository);
  }
}
