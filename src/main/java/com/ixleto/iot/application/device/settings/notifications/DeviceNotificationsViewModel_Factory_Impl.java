/*
 * Adapts DeviceNotificationsViewModel_Factory to DeviceNotificationsViewModel.Factory, so callers
 * pass only the three runtime arguments while the delegate fills in the four provided
 * dependencies. The static create and createFactoryProvider each wrap a new adapter in an
 * InstanceFactory, and the two differ only in the declared provider type they return.
 */
package com.ixleto.iot.application.device.settings.notifications;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function4;

@SuppressWarnings({
    "unchecked",   
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceNotificationsViewModel_Factory_Impl implements DeviceNotificationsViewModel.Factory {
  // Set once in the constructor and reused by every create call on this adapter.
  private final DeviceNotificationsViewModel_Factory delegateFactory;

  public DeviceNotificationsViewModel_Factory_Impl(DeviceNotificationsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // deviceStateLive and userDeviceItem share the type LiveData, so swapping them would still compile; keep the delegate's
  // order.
  @Override
  public DeviceNotificationsViewModel create(LiveData deviceStateLive,
      LiveData userDeviceItem, Function4 sendCommands) {
    return delegateFactory.get(deviceStateLive, userDeviceItem, sendCommands);
  }

  public static javax.inject.Provider create(
      DeviceNotificationsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceNotificationsViewModel_Factory_Impl(delegateFactory));
  }

  public static Provider createFactoryProvider(
      DeviceNotificationsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceNotificationsViewModel_Factory_Impl(delegateFactory));
  }
}
