/*
 * Sets PolarisTvApplication's AuthManager and ScopeRepository fields, taking one value from each
 * stored provider on every injectMembers call.
 */
package com.ixleto.iot;

import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.domain.scope.ScopeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PolarisTvApplication_MembersInjector implements MembersInjector<PolarisTvApplication> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<ScopeRepository> scopeRepositoryProvider;

  /**
   * Holds the providers without calling them, so nothing is obtained until injection.
   */
  public PolarisTvApplication_MembersInjector(Provider<AuthManager> authManagerProvider,
      Provider<ScopeRepository> scopeRepositoryProvider) {
    this.authManagerProvider = authManagerProvider;
    this.scopeRepositoryProvider = scopeRepositoryProvider;
  }

  public static MembersInjector<PolarisTvApplication> create(
      Provider<AuthManager> authManagerProvider, Provider<ScopeRepository> scopeRepositoryProvider) {
    return new PolarisTvApplication_MembersInjector(authManagerProvider, scopeRepositoryProvider);
  }

  @Override
  public void injectMembers(PolarisTvApplication instance) {
    // AuthManager is fetched and assigned before ScopeRepository, so if its provider throws,
    // scopeRepository is left untouched.
    injectAuthManager(instance, authManagerProvider.get());
    injectScopeRepository(instance, scopeRepositoryProvider.get());
  }

  public static void injectAuthManager(PolarisTvApplication instance, AuthManager authManager) {
    // These direct field writes require both fields to be non-private in PolarisTvApplication, and
    // any earlier value is overwritten.
    instance.authManager = authManager;
  }

  public static void injectScopeRepository(PolarisTvApplication instance,
      ScopeRepository scopeRepository) {
    instance.scopeRepository = scopeRepository;
  }
}
