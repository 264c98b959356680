/*
 * Builds AuthManager objects through their constructor, taking a SecuredSharedPref, an
 * AuthApiService and a Context from three providers. get resolves all three providers on every
 * call and passes them to newInstance in that order. newInstance can also be called directly when
 * the three dependencies are already at hand.
 */
package com.gardaria.core.domain.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import com.gardaria.core.domain.data.SecuredSharedPref;
import com.gardaria.core.infrastructure.auth.AuthApiService;

public final class AuthManager_Factory implements Factory<AuthManager> {
  private final Provider prefsProvider;

  private final Provider authApiServiceProvider;

  private final Provider appContextProvider;

  private AuthManager_Factory(Provider prefsProvider,
      Provider authApiServiceProvider, Provider appContextProvider) {
    this.prefsProvider = prefsProvider;
    this.authApiServiceProvider = authApiServiceProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AuthManager get() {
    // The providers are untyped, so each result is cast, and a provider bound to the wrong type
    // fails here with a ClassCastException.
    return newInstance((SecuredSharedPref) prefsProvider.get(), (AuthApiService) authApiServiceProvider.get(),
        (Context) appContextProvider.get());
  }

  public static AuthManager_Factory create(Provider prefsProvider,
      Provider authApiServiceProvider, Provider appContextProvider) {
    return new AuthManager_Factory(prefsProvider, authApiServiceProvider, appContextProvider);
  }

  public static AuthManager newInstance(SecuredSharedPref prefs, AuthApiService authApiService,
      Context appContext) {
    return new AuthManager(prefs, authApiService, appContext);
  }
}
