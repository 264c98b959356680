/*
 * Dagger factory for VoiceServiceManager with three dependencies: Context, DevicesRepository and
 * DeviceManager. create only stores the providers. get resolves all three at call time and hands
 * them to newInstance, which builds a new manager on every call.
 */
package com.gardaria.core.domain.voice.device;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.domain.devices.DevicesRepository;

public final class VoiceServiceManager_Factory implements Factory<VoiceServiceManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DevicesRepository> devicesRepositoryProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private VoiceServiceManager_Factory(Provider<Context> contextProvider,
      Provider<DevicesRepository> devicesRepositoryProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    this.contextProvider = contextProvider;
    this.devicesRepositoryProvider = devicesRepositoryProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public VoiceServiceManager get() {
    // Providers are read in constructor order; because the three types differ, a mismatched order
    // would not compile.
    return newInstance(contextProvider.get(), devicesRepositoryProvider.get(), deviceManagerProvider.get());
  }

  public static VoiceServiceManager_Factory create(Provider<Context> contextProvider,
      Provider<DevicesRepository> devicesRepositoryProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    return new VoiceServiceManager_Factory(contextProvider, devicesRepositoryProvider, deviceManagerProvider);
  }

  /**
   * Builds a VoiceServiceManager from ready instances without going through the providers.
   */
  public static VoiceServiceManager newInstance(Context context,
      DevicesRepository devicesRepository, DeviceManager deviceManager) {
    return new VoiceServiceManager(context, devicesRepository, deviceManager);
  }
}
