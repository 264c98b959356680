/*
 * Adapts NfcViewModel's KeyModule.provide to a Dagger Factory of Boolean, with create returning a
 * single, lazily built shared instance.
 */
package com.gardaria.core.application.nfc;

import dagger.internal.Factory;

public final class NfcViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the constant true for the Factory contract.
    return provide();
  }

  public static NfcViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NfcViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NfcViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NfcViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
