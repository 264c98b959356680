/*
 * Holds the nested classes for DeviceNetworkStateViewModel: the abstract BindsModule declares the
 * binding, and KeyModule offers a static flag with no inputs.
 */
package com.ixleto.iot.application.device.diagnostics;

import androidx.lifecycle.ViewModel;

public final class DeviceNetworkStateViewModel_HiltModules {
  /**
   * Each of the three constructors is private, so none of these classes is instantiated from
   * outside.
   */
  private DeviceNetworkStateViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes DeviceNetworkStateViewModel under the plain ViewModel type.
     */
    public abstract ViewModel binds(DeviceNetworkStateViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
