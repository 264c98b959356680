/*
 * Groups two nested classes for NetworkStateViewModel. KeyModule.provide always returns true, and
 * the abstract BindsModule.binds declares NetworkStateViewModel as a ViewModel, and private
 * constructors block instantiation from outside.
 */
package com.ixleto.iot.application.profile.diagnostics;

import androidx.lifecycle.ViewModel;

public final class NetworkStateViewModel_HiltModules {
  private NetworkStateViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(NetworkStateViewModel vm);
  }
}
