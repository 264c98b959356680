/*
 * Builds SchedulesViewModel instances from three caller-supplied arguments and has no injected
 * dependencies of its own. The instance method get forwards straight to the static newInstance,
 * and create returns one shared factory instance.
 */
package com.ixleto.iot.application.device.schedule.list;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function4;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SchedulesViewModel_Factory {
  public SchedulesViewModel get(LiveData deviceStateLive,
      LiveData userDeviceItem, Function4 sendCommands) {
    return newInstance(deviceStateLive, userDeviceItem, sendCommands);
  }

  public static SchedulesViewModel_Factory create() {
    // The shared instance is kept in a separate holder class.
    return InstanceHolder.INSTANCE;
  }

  public static SchedulesViewModel newInstance(LiveData deviceStateLive,
      LiveData userDeviceItem, Function4 sendCommands) {
    return new SchedulesViewModel(deviceStateLive, userDeviceItem, sendCommands);
  }

  // The JVM initialises this holder's static field only when create first touches it, so the
  // shared factory is built lazily and only once.
  private static final class InstanceHolder {
    static final SchedulesViewModel_Factory INSTANCE = new SchedulesViewModel_Factory();
  }
}
