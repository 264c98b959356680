/*
 * Factory for AddSignInWithYandexUseCase that holds a single AuthFacade provider. The facade is
 * not looked up until get, which calls the provider and then newInstance. newInstance can also be
 * called on its own with a facade, bypassing the provider entirely.
 */
package com.gardaria.core.application.auth.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthFacade;

public final class AddSignInWithYandexUseCase_Factory implements Factory<AddSignInWithYandexUseCase> {
  private final Provider<AuthFacade> authFacadeProvider;

  private AddSignInWithYandexUseCase_Factory(Provider<AuthFacade> authFacadeProvider) {
    this.authFacadeProvider = authFacadeProvider;
  }

  @Override
  public AddSignInWithYandexUseCase get() {
    return newInstance(authFacadeProvider.get());
  }

  public static AddSignInWithYandexUseCase_Factory create(Provider<AuthFacade> authFacadeProvider) {
    return new AddSignInWithYandexUseCase_Factory(authFacadeProvider);
  }

  public static AddSignInWithYandexUseCase newInstance(AuthFacade authRepository) {
    return new AddSignInWithYandexUseCase(authRepository);
  }
}
