/*
 * Holds two nested module classes for DeviceNotificationsViewModel. KeyModule's provide always
 * returns true, and the abstract BindsModule declares bind, which takes a
 * DeviceNotificationsViewModel.Factory and returns Object.
 */
package com.ixleto.iot.application.device.settings.notifications;

@SuppressWarnings("KotlinInternal")
public final class DeviceNotificationsViewModel_HiltModules {
  private DeviceNotificationsViewModel_HiltModules() {
  }

  @SuppressWarnings("KotlinInternal")
  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  @SuppressWarnings("KotlinInternal")
  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract Object bind(DeviceNotificationsViewModel.Factory factory);
  }
}
