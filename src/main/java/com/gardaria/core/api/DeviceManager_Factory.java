/*
 * Dagger factory that assembles a DeviceManager from seven dependencies: a Context, the
 * UserDeviceManager, the devices, firmware and voice repositories, the TransportManager and the
 * AuthManager. The static create() captures one provider per dependency, and each later get()
 * resolves all seven and passes them to the DeviceManager constructor. newInstance performs the
 * same construction for callers that already hold the resolved objects. The factory keeps no built
 * instance of its own, so whether objects are reused depends on what the providers return.
 */
package com.gardaria.core.api;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import com.gardaria.core.domain.auth.AuthManager;
import com.gardaria.core.domain.devices.DevicesRepository;
import com.gardaria.core.domain.voice.VoiceRepository;
import com.gardaria.core.repo.firmwares.FirmwaresRepository;
import com.gardaria.transport.core.base.TransportManager;

public final class DeviceManager_Factory implements Factory<DeviceManager> {
  private final Provider<Context> contextProvider;

  private final Provider<UserDeviceManager> userDeviceManagerProvider;

  private final Provider<DevicesRepository> devicesRepositoryProvider;

  private final Provider<FirmwaresRepository> firmwaresRepositoryProvider;

  private final Provider<TransportManager> transportManagerProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<VoiceRepository> voiceRepositoryProvider;

  private DeviceManager_Factory(
      Provider<Context> contextProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<DevicesRepository> devicesRepositoryProvider,
      Provider<FirmwaresRepository> firmwaresRepositoryProvider,
      Provider<TransportManager> transportManagerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<VoiceRepository> voiceRepositoryProvider) {
    // Only references are stored here, and no provider is invoked at construction time.
    this.contextProvider = contextProvider;
    this.userDeviceManagerProvider = userDeviceManagerProvider;
    this.devicesRepositoryProvider = devicesRepositoryProvider;
    this.firmwaresRepositoryProvider = firmwaresRepositoryProvider;
    this.transportManagerProvider = transportManagerProvider;
    this.authManagerProvider = authManagerProvider;
    this.voiceRepositoryProvider = voiceRepositoryProvider;
  }

  /**
   * Resolves every provider in declaration order on each call and returns a new DeviceManager. If
   * a provider throws, the build stops before the constructor runs.
   */
  @Override
  public DeviceManager get() {
    return new DeviceManager(
        contextProvider.get(),
        userDeviceManagerProvider.get(),
        devicesRepositoryProvider.get(),
        firmwaresRepositoryProvider.get(),
        transportManagerProvider.get(),
        authManagerProvider.get(),
        voiceRepositoryProvider.get());
  }

  /**
   * This is the only way to obtain a factory, because the constructor is private. It stores the
   * providers without calling them, so no dependency is resolved until get().
   */
  public static DeviceManager_Factory create(
      Provider<Context> contextProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider,
      Provider<DevicesRepository> devicesRepositoryProvider,
      Provider<FirmwaresRepository> firmwaresRepositoryProvider,
      Provider<TransportManager> transportManagerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<VoiceRepository> voiceRepositoryProvider) {
    return new DeviceManager_Factory(
        contextProvider,
        userDeviceManagerProvider,
        devicesRepositoryProvider,
        firmwaresRepositoryProvider,
        transportManagerProvider,
        authManagerProvider,
        voiceRepositoryProvider);
  }

  /** Proxies {@link DeviceManager#DeviceManager(Context, UserDeviceManager, DevicesRepository, FirmwaresRepository, TransportManager, AuthManager, VoiceRepository)}. */
  public static DeviceManager newInstance(
      Context context,
      UserDeviceManager userDeviceManager,
      DevicesRepository devicesRepository,
      FirmwaresRepository firmwaresRepository,
      TransportManager transportManager,
      AuthManager authManager,
      VoiceRepository voiceRepository) {
    // Bypasses the providers entirely: the caller supplies already-built dependencies in the
    // constructor's order, from Context first to VoiceRepository last.
    return new DeviceManager(
        context,
        userDeviceManager,
        devicesRepository,
        firmwaresRepository,
        transportManager,
        authManager,
        voiceRepository);
  }
}
