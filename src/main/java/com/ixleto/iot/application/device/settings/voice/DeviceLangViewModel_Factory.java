/*
 * Builds DeviceLangViewModel instances from an ApiService and a DeviceManager taken from injected
 * providers, plus three caller-supplied arguments. create only stores the two providers. Each get
 * call reads both providers again, casts their raw results and passes all five values to
 * newInstance, which runs the constructor.
 */
package com.ixleto.iot.application.device.settings.voice;

import dagger.internal.Provider;

import androidx.lifecycle.LiveData;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;

import kotlin.jvm.functions.Function4;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeviceLangViewModel_Factory {
  private final Provider apiServiceProvider;

  private final Provider deviceManagerProvider;

  private DeviceLangViewModel_Factory(Provider apiServiceProvider,
      Provider deviceManagerProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  // Provider results are fetched on every call, so whether repeated calls share the same service
  // objects depends on how those providers are bound.
  public DeviceLangViewModel get(LiveData deviceStateLive,
      LiveData userDeviceItem, Function4 sendCommands) {
    return newInstance((ApiService) apiServiceProvider.get(), (DeviceManager) deviceManagerProvider.get(), deviceStateLive, userDeviceItem, sendCommands);
  }

  public static DeviceLangViewModel_Factory create(
      Provider apiServiceProvider,
      Provider deviceManagerProvider) {
    return new DeviceLangViewModel_Factory(apiServiceProvider, deviceManagerProvider);
  }

  public static DeviceLangViewModel newInstance(ApiService apiService,
      DeviceManager deviceManager, LiveData deviceStateLive,
      LiveData userDeviceItem, Function4 sendCommands) {
    return new DeviceLangViewModel(apiService, deviceManager, deviceStateLive, userDeviceItem, sendCommands);
  }
}
