/*
 * Builds NetworkStateViewModel objects without dependencies. create returns one shared factory
 * held in InstanceHolder and built on first access. Every get() still calls the constructor and
 * returns a fresh view model.
 */
package com.ixleto.iot.application.profile.diagnostics;

import dagger.internal.Factory;

public final class NetworkStateViewModel_Factory implements Factory<NetworkStateViewModel> {
  @Override
  public NetworkStateViewModel get() {
    return newInstance();
  }

  public static NetworkStateViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NetworkStateViewModel newInstance() {
    return new NetworkStateViewModel();
  }

  private static final class InstanceHolder {
    static final NetworkStateViewModel_Factory INSTANCE = new NetworkStateViewModel_Factory();
  }
}
