/*
 * Builds UserViewModel from an AppDatabase and an AuthManager, each drawn from its own Dagger
 * Provider. The create method stores both providers in a new factory, and each get call pulls one
 * value from each provider and passes them to newInstance.
 */
package com.gardaria.core.application.user;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.gardaria.core.data.db.AppDatabase;
import com.gardaria.core.domain.auth.AuthManager;

public final class UserViewModel_Factory implements Factory<UserViewModel> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AuthManager> authManagerProvider;

  private UserViewModel_Factory(Provider<AppDatabase> appDatabaseProvider,
      Provider<AuthManager> authManagerProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public UserViewModel get() {
    // Java evaluates arguments left to right, so the database provider is always queried before
    // the auth provider; swapping the parameters of newInstance would change that order.
    return newInstance(appDatabaseProvider.get(), authManagerProvider.get());
  }

  public static UserViewModel_Factory create(Provider<AppDatabase> appDatabaseProvider,
      Provider<AuthManager> authManagerProvider) {
    return new UserViewModel_Factory(appDatabaseProvider, authManagerProvider);
  }

  /**
   * The argument order must match the UserViewModel constructor: database first, then auth
   * manager.
   */
  public static UserViewModel newInstance(AppDatabase appDatabase, AuthManager authManager) {
    return new UserViewModel(appDatabase, authManager);
  }
}
