/*
 * Holds the nested classes for TortaRoViewModel: the abstract BindsModule declares its binding,
 * and KeyModule offers a static constant flag.
 */
package com.ixleto.iot.application.debug.tortaro;

import androidx.lifecycle.ViewModel;

public final class TortaRoViewModel_HiltModules {
  /**
   * The outer and nested classes all have private constructors, so no instance is created from
   * outside.
   */
  private TortaRoViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes TortaRoViewModel under the plain ViewModel type.
     */
    public abstract ViewModel binds(TortaRoViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
