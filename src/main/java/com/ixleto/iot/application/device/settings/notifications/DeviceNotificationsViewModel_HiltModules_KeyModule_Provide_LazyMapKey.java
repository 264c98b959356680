/*
 * Holds the fully qualified DeviceNotificationsViewModel class name in a public static string that
 * is not final.
 */
package com.ixleto.iot.application.device.settings.notifications;

public final class DeviceNotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel";
}
