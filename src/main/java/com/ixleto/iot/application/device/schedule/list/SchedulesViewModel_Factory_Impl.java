/*
 * Adapts SchedulesViewModel_Factory to the SchedulesViewModel.Factory interface, so code holding
 * that interface can build view models from runtime arguments. create(...) forwards its three
 * arguments unchanged to the delegate's get, and the two static methods wrap a new adapter in an
 * InstanceFactory provider.
 */
package com.ixleto.iot.application.device.schedule.list;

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
public final class SchedulesViewModel_Factory_Impl implements SchedulesViewModel.Factory {
  private final SchedulesViewModel_Factory delegateFactory;

  public SchedulesViewModel_Factory_Impl(SchedulesViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // deviceStateLive and userDeviceItem share the type LiveData, so swapping them would still compile; keep the delegate's
  // order.
  @Override
  public SchedulesViewModel create(LiveData deviceStateLive,
      LiveData userDeviceItem, Function4 sendCommands) {
    return delegateFactory.get(deviceStateLive, userDeviceItem, sendCommands);
  }

  // Returns the adapter typed as javax.inject.Provider, while createFactoryProvider below builds
  // the same kind of wrapper typed as the dagger.internal Provider.
  public static javax.inject.Provider create(
      SchedulesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SchedulesViewModel_Factory_Impl(delegateFactory));
  }

  public static Provider createFactoryProvider(
      SchedulesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new SchedulesViewModel_Factory_Impl(delegateFactory));
  }
}
