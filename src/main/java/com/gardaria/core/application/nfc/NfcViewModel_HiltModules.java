/*
 * Nested holders for NfcViewModel: BindsModule declares binds, which returns it as ViewModel, and
 * KeyModule.provide returns true.
 */
package com.gardaria.core.application.nfc;

import androidx.lifecycle.ViewModel;

public final class NfcViewModel_HiltModules {
  private NfcViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(NfcViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
