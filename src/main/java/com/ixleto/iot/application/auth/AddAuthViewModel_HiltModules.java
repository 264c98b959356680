/*
 * BindsModule puts AddAuthViewModel among the ViewModel bindings, and KeyModule's provide()
 * returns constant true. Matching LazyMapKey classes name AddAuthViewModel for both.
 */
package com.ixleto.iot.application.auth;

import androidx.lifecycle.ViewModel;

public final class AddAuthViewModel_HiltModules {
  private AddAuthViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes AddAuthViewModel under the plain ViewModel type.
     */
    public abstract ViewModel binds(AddAuthViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
