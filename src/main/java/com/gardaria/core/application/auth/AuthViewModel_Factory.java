/*
 * Builds AuthViewModel instances for Dagger. create wraps five providers, and each get call pulls
 * one value from every provider and hands them to newInstance, which runs the AuthViewModel
 * constructor. The factory keeps no state besides the providers, so each get returns a new view
 * model. Whether the dependencies themselves are shared between view models depends on what each
 * provider returns.
 */
package com.gardaria.core.application.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.application.auth.usecases.DeleteAccUseCase;
import com.gardaria.core.application.auth.usecases.GetSignedInAccountUseCase;
import com.gardaria.core.application.auth.usecases.SignOutUseCase;
import com.gardaria.core.application.auth.usecases.WatchAccountChangesUseCase;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<SignOutUseCase> signOutProvider;

  private final Provider<DeleteAccUseCase> deleteAccountProvider;

  private final Provider<UserDeviceManager> userDeviceManagerProvider;

  private final Provider<GetSignedInAccountUseCase> getSignedInAccountUseCaseProvider;

  private final Provider<WatchAccountChangesUseCase> watchAccountChangesUseCaseProvider;

  /**
   * Private, so instances come only through create. The providers are stored but not called, so no
   * dependency is resolved until get runs.
   */
  private AuthViewModel_Factory(Provider<SignOutUseCase> signOutProvider,
      Provider<DeleteAccUseCase> deleteAccountProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<GetSignedInAccountUseCase> getSignedInAccountUseCaseProvider,
      Provider<WatchAccountChangesUseCase> watchAccountChangesUseCaseProvider) {
    this.signOutProvider = signOutProvider;
    this.deleteAccountProvider = deleteAccountProvider;
    this.userDeviceManagerProvider = userDeviceManagerProvider;
    this.getSignedInAccountUseCaseProvider = getSignedInAccountUseCaseProvider;
    this.watchAccountChangesUseCaseProvider = watchAccountChangesUseCaseProvider;
  }

  @Override
  public AuthViewModel get() {
    // Each get calls every provider once, in the order of newInstance's parameters, so building
    // one view model makes five lookups.
    return newInstance(signOutProvider.get(), deleteAccountProvider.get(), userDeviceManagerProvider.get(), getSignedInAccountUseCaseProvider.get(), watchAccountChangesUseCaseProvider.get());
  }

  /**
   * Static entry point that returns a new factory on every call. It neither caches nor checks the
   * providers it is given.
   */
  public static AuthViewModel_Factory create(Provider<SignOutUseCase> signOutProvider,
      Provider<DeleteAccUseCase> deleteAccountProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<GetSignedInAccountUseCase> getSignedInAccountUseCaseProvider,
      Provider<WatchAccountChangesUseCase> watchAccountChangesUseCaseProvider) {
    return new AuthViewModel_Factory(signOutProvider, deleteAccountProvider, userDeviceManagerProvider, getSignedInAccountUseCaseProvider, watchAccountChangesUseCaseProvider);
  }

  /**
   * Builds the view model straight from ready instances without any provider, for example in
   * tests, by passing them unchanged to the AuthViewModel constructor.
   */
  public static AuthViewModel newInstance(SignOutUseCase signOutUseCase,
      DeleteAccUseCase deleteAccUseCase, UserDeviceManager userDeviceManager,
      GetSignedInAccountUseCase getSignedInAccountUseCase,
      WatchAccountChangesUseCase watchAccountChangesUseCase) {
    return new AuthViewModel(signOutUseCase, deleteAccUseCase, userDeviceManager, getSignedInAccountUseCase, watchAccountChangesUseCase);
  }
}
