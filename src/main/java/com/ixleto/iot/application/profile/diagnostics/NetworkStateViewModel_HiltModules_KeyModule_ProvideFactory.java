package com.ixleto.iot.application.profile.diagnostics;

import Tc.b_2;

import app.diagnostics.di.NetworkStateKeyFactoryHolder;

public final class NetworkStateViewModel_HiltModules_KeyModule_ProvideFactory implements b_2<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NetworkStateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the object held in NetworkStateKeyFactoryHolder.INSTANCE rather than constructing
    // one; get() always yields true.
    return NetworkStateKeyFactoryHolder.INSTANCE;
  }

  public static boolean provide() {
    return NetworkStateViewModel_HiltModules.KeyModule.provide();
  }
}
