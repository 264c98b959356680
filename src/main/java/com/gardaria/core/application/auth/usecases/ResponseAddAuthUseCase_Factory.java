/*
 * Turns an AuthFacade provider into ResponseAddAuthUseCase instances. create saves the provider
 * and each get reads it. newInstance then wraps the returned facade in a new use case, so there is
 * one use case per get call.
 */
package com.gardaria.core.application.auth.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthFacade;

public final class ResponseAddAuthUseCase_Factory implements Factory<ResponseAddAuthUseCase> {
  private final Provider<AuthFacade> authFacadeProvider;

  private ResponseAddAuthUseCase_Factory(Provider<AuthFacade> authFacadeProvider) {
    this.authFacadeProvider = authFacadeProvider;
  }

  @Override
  public ResponseAddAuthUseCase get() {
    return newInstance(authFacadeProvider.get());
  }

  public static ResponseAddAuthUseCase_Factory create(Provider<AuthFacade> authFacadeProvider) {
    return new ResponseAddAuthUseCase_Factory(authFacadeProvider);
  }

  public static ResponseAddAuthUseCase newInstance(AuthFacade authRepository) {
    return new ResponseAddAuthUseCase(authRepository);
  }
}
