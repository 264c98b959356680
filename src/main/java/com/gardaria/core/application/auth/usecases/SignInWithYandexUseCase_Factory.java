/*
 * Supplies SignInWithYandexUseCase to SignInViewModel_Factory. create keeps the AuthFacade
 * provider unresolved. Each get resolves it once and lets newInstance run the constructor, so
 * every call returns a separate use case and the factory itself holds no built object.
 */
package com.gardaria.core.application.auth.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthFacade;

public final class SignInWithYandexUseCase_Factory implements Factory<SignInWithYandexUseCase> {
  private final Provider<AuthFacade> authFacadeProvider;

  private SignInWithYandexUseCase_Factory(Provider<AuthFacade> authFacadeProvider) {
    this.authFacadeProvider = authFacadeProvider;
  }

  @Override
  public SignInWithYandexUseCase get() {
    return newInstance(authFacadeProvider.get());
  }

  public static SignInWithYandexUseCase_Factory create(Provider<AuthFacade> authFacadeProvider) {
    return new SignInWithYandexUseCase_Factory(authFacadeProvider);
  }

  public static SignInWithYandexUseCase newInstance(AuthFacade authRepository) {
    return new SignInWithYandexUseCase(authRepository);
  }
}
