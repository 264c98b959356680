/*
 * Wraps HomeViewModel_HiltModules.KeyModule.provide as a b_2 of Boolean. create always returns one
 * shared instance from InstanceHolder, which is built when that holder is first accessed. get()
 * boxes provide(), which is always true.
 */
package com.ixleto.iot.presentation.home;

import U6.b_2;

public final class HomeViewModel_HiltModules_KeyModule_ProvideFactory implements b_2<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HomeViewModel_HiltModules.KeyModule.provide();
  }

  private abstract static class InstanceHolder {
    private static final HomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
