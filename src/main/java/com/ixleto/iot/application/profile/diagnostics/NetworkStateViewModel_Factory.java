package com.ixleto.iot.application.profile.diagnostics;

import Tc.b_2;

import app.diagnostics.di.NetworkStateFactoryHolder;

/**
 * NetworkStateViewModel takes no arguments, so get() just returns a fresh instance on every call.
 */
public final class NetworkStateViewModel_Factory implements b_2<NetworkStateViewModel> {
  @Override
  public NetworkStateViewModel get() {
    return newInstance();
  }

  public static NetworkStateViewModel_Factory create() {
    return NetworkStateFactoryHolder.INSTANCE;
  }

  public static NetworkStateViewModel newInstance() {
    return new NetworkStateViewModel();
  }
}
