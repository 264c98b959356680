/*
 * Dagger factory for SecuredSharedPref with one Context dependency. get resolves the provider at
 * call time and passes the Context to newInstance, so every get builds a new object. newInstance
 * can also be called directly with a ready Context.
 */
package com.gardaria.core.domain.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

public final class SecuredSharedPref_Factory implements Factory<SecuredSharedPref> {
  private final Provider<Context> contextProvider;

  private SecuredSharedPref_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SecuredSharedPref get() {
    return newInstance(contextProvider.get());
  }

  public static SecuredSharedPref_Factory create(Provider<Context> contextProvider) {
    return new SecuredSharedPref_Factory(contextProvider);
  }

  public static SecuredSharedPref newInstance(Context context) {
    return new SecuredSharedPref(context);
  }
}
