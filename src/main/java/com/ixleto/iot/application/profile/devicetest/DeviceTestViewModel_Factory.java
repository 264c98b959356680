/*
 * Builds DeviceTestViewModel objects, which take no dependencies. create hands back one shared
 * factory held in InstanceHolder and built on first access. Each get() still calls the
 * constructor, so it returns a new view model.
 */
package com.ixleto.iot.application.profile.devicetest;

import dagger.internal.Factory;

public final class DeviceTestViewModel_Factory implements Factory<DeviceTestViewModel> {
  @Override
  public DeviceTestViewModel get() {
    return newInstance();
  }

  public static DeviceTestViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceTestViewModel newInstance() {
    return new DeviceTestViewModel();
  }

  private static final class InstanceHolder {
    static final DeviceTestViewModel_Factory INSTANCE = new DeviceTestViewModel_Factory();
  }
}
