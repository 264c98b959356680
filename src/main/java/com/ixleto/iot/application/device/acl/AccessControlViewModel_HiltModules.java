/*
 * Holds the nested classes for AccessControlViewModel: the abstract BindsModule declares its
 * binding, and KeyModule's static provide() gives a fixed flag.
 */
package com.ixleto.iot.application.device.acl;

import androidx.lifecycle.ViewModel;

public final class AccessControlViewModel_HiltModules {
  private AccessControlViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes AccessControlViewModel under the plain ViewModel type.
     */
    public abstract ViewModel binds(AccessControlViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Takes no input; the result is always true.
     */
    public static boolean provide() {
      return true;
    }
  }
}
