/*
 * Wraps KeyModule.provide in a Boolean factory. create always returns the single instance in
 * InstanceHolder, which is built only when that holder is first touched. get and provide both end
 * in KeyModule.provide, which always returns true.
 */
package com.ixleto.iot.application.profile.diagnostics;

import dagger.internal.Factory;

public final class NetworkStateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NetworkStateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NetworkStateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NetworkStateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NetworkStateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
