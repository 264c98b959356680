package com.ixleto.iot.application.device.settings.voice;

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
public final class DeviceLangViewModel_Factory_Impl implements DeviceLangViewModel.Factory {
  private final DeviceLangViewModel_Factory delegateFactory;

  public DeviceLangViewModel_Factory_Impl(DeviceLangViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // handle and useCase share the type K, so swapping them would still compile; keep the delegate's
  // order.
  @Override
  public DeviceLangViewModel create(K handle, K useCase,
      Function4 errorEmitter) {
    return delegateFactory.get(handle, useCase, errorEmitter);
  }

  // Both static methods wrap a new adapter in the same way and differ only in their declared
  // return type.
  public static SuspendTaskRunner create(
      DeviceLangViewModel_Factory delegateFactory) {
    return new ComposeRuntimeUtils(new DeviceLangViewModel_Factory_Impl(delegateFactory));
  }

  public static Provider createFactoryProvider(
      DeviceLangViewModel_Factory delegateFactory) {
    return new ComposeRuntimeUtils(new DeviceLangViewModel_Factory_Impl(delegateFactory));
  }
}
