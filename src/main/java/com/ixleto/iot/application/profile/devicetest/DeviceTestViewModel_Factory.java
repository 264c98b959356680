package com.ixleto.iot.application.profile.devicetest;

import Tc.b_2;

import device.test.di.DeviceTestViewModelFactoryHolder;

/**
 * DeviceTestViewModel takes no arguments, so get() just returns a fresh instance on every call.
 */
public final class DeviceTestViewModel_Factory implements b_2<DeviceTestViewModel> {
  @Override
  public DeviceTestViewModel get() {
    return newInstance();
  }

  public static DeviceTestViewModel_Factory create() {
    return DeviceTestViewModelFactoryHolder.INSTANCE;
  }

  public static DeviceTestViewModel newInstance() {
    return new DeviceTestViewModel();
  }
}
