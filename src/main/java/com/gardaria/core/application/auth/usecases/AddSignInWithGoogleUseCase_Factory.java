/*
 * Creates AddSignInWithGoogleUseCase instances backed by an AuthFacade. create stores the provider
 * without calling it. Each later get resolves the facade and passes it to newInstance, so a new
 * use case is built per call and nothing is cached here.
 */
package com.gardaria.core.application.auth.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthFacade;

public final class AddSignInWithGoogleUseCase_Factory implements Factory<AddSignInWithGoogleUseCase> {
  private final Provider<AuthFacade> authFacadeProvider;

  private AddSignInWithGoogleUseCase_Factory(Provider<AuthFacade> authFacadeProvider) {
    this.authFacadeProvider = authFacadeProvider;
  }

  @Override
  public AddSignInWithGoogleUseCase get() {
    return newInstance(authFacadeProvider.get());
  }

  public static AddSignInWithGoogleUseCase_Factory create(
      Provider<AuthFacade> authFacadeProvider) {
    return new AddSignInWithGoogleUseCase_Factory(authFacadeProvider);
  }

  public static AddSignInWithGoogleUseCase newInstance(AuthFacade authRepository) {
    return new AddSignInWithGoogleUseCase(authRepository);
  }
}
