package com.ixleto.iot.application.device.settings.notifications;

import injection.ComposeRuntimeUtils;
import injection.Provider;

import androidx.lifecycle.K;

import binding.SuspendTaskRunner;

import functions.Function4;

@SuppressWarnings({
    "unchecked",   
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceNotificationsViewModel_Factory_Impl implements DeviceNotificationsViewModel.Factory {
  private final DeviceNotificationsViewModel_Factory delegateFactory;

  public DeviceNotificationsViewModel_Factory_Impl(DeviceNotificationsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // handle and useCase share the type K, so swapping them would still compile; keep the delegate's
  // order.
  @Override
  public DeviceNotificationsViewModel create(K handle,
      K useCase, Function4 errorEmitter) {
    return delegateFactory.get(handle, useCase, errorEmitter);
  }

  // Both static methods wrap a new adapter in the same way and differ only in their declared
  // return type.
  public static SuspendTaskRunner create(
      DeviceNotificationsViewModel_Factory delegateFactory) {
    return new ComposeRuntimeUtils(new DeviceNotificationsViewModel_Factory_Impl(delegateFactory));
  }

  public static Provider createFactoryProvider(
      DeviceNotificationsViewModel_Factory delegateFactory) {
    return new ComposeRuntimeUtils(new DeviceNotificationsViewModel_Factory_Impl(delegateFactory));
  }
}
