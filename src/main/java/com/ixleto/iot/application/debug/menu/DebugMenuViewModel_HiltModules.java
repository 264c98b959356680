/*
 * Holds the two nested classes for DebugMenuViewModel: an abstract one that declares the binding
 * and one with a static boolean provider, none instantiable from outside.
 */
package com.ixleto.iot.application.debug.menu;

import androidx.lifecycle.ViewModel;

public final class DebugMenuViewModel_HiltModules {
  private DebugMenuViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes DebugMenuViewModel under the plain ViewModel type.
     */
    public abstract ViewModel binds(DebugMenuViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Takes no input and always returns true.
     */
    public static boolean provide() {
      return true;
    }
  }
}
