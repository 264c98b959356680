/*
 * Groups two classes that cannot be instantiated: one declares a binding of HistoryViewModel to
 * the ViewModel type, and the other provides a constant true.
 */
package com.ixleto.iot.application.device.history;

import androidx.lifecycle.ViewModel;

public final class HistoryViewModel_HiltModules {
  private HistoryViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(HistoryViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
