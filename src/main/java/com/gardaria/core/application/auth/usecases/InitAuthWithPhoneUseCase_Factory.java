/*
 * Supplies InitAuthWithPhoneUseCase, one of the dependencies of SignInViewModel_Factory, from a
 * stored AuthFacade provider. get resolves that provider and then delegates to newInstance.
 * Because nothing is cached, each call yields a distinct use case object around the returned
 * facade.
 */
package com.gardaria.core.application.auth.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthFacade;

public final class InitAuthWithPhoneUseCase_Factory implements Factory<InitAuthWithPhoneUseCase> {
  private final Provider<AuthFacade> authFacadeProvider;

  private InitAuthWithPhoneUseCase_Factory(Provider<AuthFacade> authFacadeProvider) {
    this.authFacadeProvider = authFacadeProvider;
  }

  @Override
  public InitAuthWithPhoneUseCase get() {
    return newInstance(authFacadeProvider.get());
  }

  public static InitAuthWithPhoneUseCase_Factory create(
      Provider<AuthFacade> authFacadeProvider) {
    return new InitAuthWithPhoneUseCase_Factory(authFacadeProvider);
  }

  public static InitAuthWithPhoneUseCase newInstance(AuthFacade authRepository) {
    return new InitAuthWithPhoneUseCase(authRepository);
  }
}
