/*
 * Registers DebugDeviceLogsViewModel through two modules. BindsModule maps it into the ViewModel
 * bindings, and KeyModule's provide() always returns true.
 */
package com.ixleto.iot.application.debug.devicelogs;

import androidx.lifecycle.ViewModel;

public final class DebugDeviceLogsViewModel_HiltModules {
  private DebugDeviceLogsViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes DebugDeviceLogsViewModel under the plain ViewModel type.
     */
    public abstract ViewModel binds(DebugDeviceLogsViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a constant, so the entry carries no state of its own.
     */
    public static boolean provide() {
      return true;
    }
  }
}
