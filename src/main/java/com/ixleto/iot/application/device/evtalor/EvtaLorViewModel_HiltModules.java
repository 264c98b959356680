/*
 * Holds the nested classes for EvtaLorViewModel: the abstract BindsModule declares its binding,
 * and KeyModule exposes a fixed static flag.
 */
package com.ixleto.iot.application.device.evtalor;

import androidx.lifecycle.ViewModel;

public final class EvtaLorViewModel_HiltModules {
  private EvtaLorViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes EvtaLorViewModel under the plain ViewModel type.
     */
    public abstract ViewModel binds(EvtaLorViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Needs no state or input and always returns true.
     */
    public static boolean provide() {
      return true;
    }
  }
}
