/*
 * Makes the DeleteAccUseCase objects that AuthViewModel_Factory takes as a dependency. get pulls
 * an AuthFacade from the provider stored by create and passes it to newInstance, producing a new
 * use case on every call with no caching.
 */
package com.gardaria.core.application.auth.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthFacade;

public final class DeleteAccUseCase_Factory implements Factory<DeleteAccUseCase> {
  private final Provider<AuthFacade> authFacadeProvider;

  private DeleteAccUseCase_Factory(Provider<AuthFacade> authFacadeProvider) {
    this.authFacadeProvider = authFacadeProvider;
  }

  @Override
  public DeleteAccUseCase get() {
    return newInstance(authFacadeProvider.get());
  }

  public static DeleteAccUseCase_Factory create(Provider<AuthFacade> authFacadeProvider) {
    return new DeleteAccUseCase_Factory(authFacadeProvider);
  }

  public static DeleteAccUseCase newInstance(AuthFacade authRepository) {
    return new DeleteAccUseCase(authRepository);
  }
}
