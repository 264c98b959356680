package com.gardaria.core.application.nfc;

import app.nfc.di.NfcKeyModuleHolder;

import inject.ModelLoadRunnable;

public final class NfcViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NfcViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the holder's shared factory field rather than allocating, because the factory keeps
    // no state.
    return NfcKeyModuleHolder.nfcKeyModuleFactory;
  }

  public static boolean provide() {
    return NfcViewModel_HiltModules.KeyModule.provide();
  }
}
