/*
 * Creates SignInWithGoogleUseCase objects for SignInViewModel_Factory. The factory stores only the
 * AuthFacade provider, and get calls it and hands the facade to newInstance. The use case is new
 * on each call, while whether the facade is shared depends on the provider.
 */
package com.gardaria.core.application.auth.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.domain.auth.AuthFacade;

public final class SignInWithGoogleUseCase_Factory implements Factory<SignInWithGoogleUseCase> {
  private final Provider<AuthFacade> authFacadeProvider;

  private SignInWithGoogleUseCase_Factory(Provider<AuthFacade> authFacadeProvider) {
    this.authFacadeProvider = authFacadeProvider;
  }

  @Override
  public SignInWithGoogleUseCase get() {
    return newInstance(authFacadeProvider.get());
  }

  public static SignInWithGoogleUseCase_Factory create(Provider<AuthFacade> authFacadeProvider) {
    return new SignInWithGoogleUseCase_Factory(authFacadeProvider);
  }

  public static SignInWithGoogleUseCase newInstance(AuthFacade authRepository) {
    return new SignInWithGoogleUseCase(authRepository);
  }
}
