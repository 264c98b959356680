/*
 * Adapts DeviceLangViewModel_Factory to DeviceLangViewModel.Factory by forwarding each create
 * call's three arguments to the delegate's get, which adds the provided services. Both static
 * helpers wrap a new adapter in an InstanceFactory. One returns it as javax.inject.Provider and
 * the other as the dagger.internal Provider.
 */
package com.ixleto.iot.application.device.settings.voice;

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
public final class DeviceLangViewModel_Factory_Impl implements DeviceLangViewModel.Factory {
  // Set once in the constructor and shared by every create call on this adapter.
  private final DeviceLangViewModel_Factory delegateFactory;

  public DeviceLangViewModel_Factory_Impl(DeviceLangViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // deviceStateLive and userDeviceItem share the type LiveData, so swapping them would still compile; keep the delegate's
  // order.
  @Override
  public DeviceLangViewModel create(LiveData deviceStateLive, LiveData userDeviceItem,
      Function4 sendCommands) {
    return delegateFactory.get(deviceStateLive, userDeviceItem, sendCommands);
  }

  public static javax.inject.Provider create(
      DeviceLangViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceLangViewModel_Factory_Impl(delegateFactory));
  }

  public static Provider createFactoryProvider(
      DeviceLangViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceLangViewModel_Factory_Impl(delegateFactory));
  }
}
