/*
 * Creates NfcViewModel from an Android Context that a Dagger Provider supplies. The create method
 * wraps the provider, and each get call asks the provider for a context and builds a fresh view
 * model.
 */
package com.gardaria.core.application.nfc;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

public final class NfcViewModel_Factory implements Factory<NfcViewModel> {
  private final Provider<Context> appContextProvider;

  private NfcViewModel_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public NfcViewModel get() {
    // The context is requested anew on every get call, not cached in this factory.
    return newInstance(appContextProvider.get());
  }

  public static NfcViewModel_Factory create(Provider<Context> appContextProvider) {
    return new NfcViewModel_Factory(appContextProvider);
  }

  public static NfcViewModel newInstance(Context appContext) {
    return new NfcViewModel(appContext);
  }
}
