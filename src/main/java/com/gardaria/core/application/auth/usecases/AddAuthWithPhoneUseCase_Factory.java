/*
 * Supplies AddAuthWithPhoneUseCase objects. The factory keeps only the AuthFacade provider given
 * to create. Every get fetches a facade from it and builds a fresh use case through newInstance,
 * which can also be called directly with a facade.
 */
package com.gardaria.core.application.auth.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthFacade;

public final class AddAuthWithPhoneUseCase_Factory implements Factory<AddAuthWithPhoneUseCase> {
  private final Provider<AuthFacade> authFacadeProvider;

  private AddAuthWithPhoneUseCase_Factory(Provider<AuthFacade> authFacadeProvider) {
    this.authFacadeProvider = authFacadeProvider;
  }

  @Override
  public AddAuthWithPhoneUseCase get() {
    return newInstance(authFacadeProvider.get());
  }

  public static AddAuthWithPhoneUseCase_Factory create(Provider<AuthFacade> authFacadeProvider) {
    return new AddAuthWithPhoneUseCase_Factory(authFacadeProvider);
  }

  public static AddAuthWithPhoneUseCase newInstance(AuthFacade authRepository) {
    return new AddAuthWithPhoneUseCase(authRepository);
  }
}
