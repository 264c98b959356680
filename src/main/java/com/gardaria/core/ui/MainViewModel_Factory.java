/*
 * Builds MainViewModel instances from twelve dependencies. These are the application, the device
 * and user-device managers, the profile, demo-slide, devices, voice and scope repositories, the
 * API service, the auth facade, the data store and the voice service manager. create captures one
 * provider per dependency, get() resolves all twelve on every call, and newInstance passes them
 * positionally to the constructor. No state is kept beyond the providers, so each get() produces a
 * fresh view model.
 */
package com.gardaria.core.ui;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.api.UserDeviceManager;
import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.domain.auth.AuthFacade;
import com.gardaria.core.domain.devices.DevicesRepository;
import com.gardaria.core.domain.profile.ProfileRepository;
import com.gardaria.core.domain.scope.ScopeRepository;
import com.gardaria.core.domain.voice.VoiceRepository;
import com.gardaria.core.domain.voice.device.VoiceServiceManager;
import com.gardaria.core.repo.slides.DemoSlidesRepository;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Supplies an Application, which the constructor receives as its appContext argument.
   */
  private final Provider<Application> appContextProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  /**
   * Feeds the constructor's demoSlidesRepository parameter, although the field name is shorter.
   */
  private final Provider<DemoSlidesRepository> demoSlidesProvider;

  private final Provider<DevicesRepository> devicesRepositoryProvider;

  private final Provider<VoiceRepository> voiceRepositoryProvider;

  private final Provider<UserDeviceManager> userDeviceManagerProvider;

  private final Provider<ApiService> apiServiceProvider;

  /**
   * Supplies an AuthFacade, whereas the other factories in this package take an AuthManager.
   */
  private final Provider<AuthFacade> authFacadeProvider;

  private final Provider<ScopeRepository> scopeRepositoryProvider;

  private final Provider<AppDataStore> dataStoreProvider;

  /**
   * Supplies the VoiceServiceManager passed as voiceManager, which is separate from the
   * VoiceRepository above.
   */
  private final Provider<VoiceServiceManager> voiceManagerProvider;

  /**
   * Private, so create is the entry point. The parameter order here, in create, in get() and in
   * newInstance is the same and must stay the same.
   */
  private MainViewModel_Factory(Provider<Application> appContextProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<DemoSlidesRepository> demoSlidesProvider,
      Provider<DevicesRepository> devicesRepositoryProvider,
      Provider<VoiceRepository> voiceRepositoryProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider, Provider<ApiService> apiServiceProvider,
      Provider<AuthFacade> authFacadeProvider, Provider<ScopeRepository> scopeRepositoryProvider,
      Provider<AppDataStore> dataStoreProvider,
      Provider<VoiceServiceManager> voiceManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.demoSlidesProvider = demoSlidesProvider;
    this.devicesRepositoryProvider = devicesRepositoryProvider;
    this.voiceRepositoryProvider = voiceRepositoryProvider;
    this.userDeviceManagerProvider = userDeviceManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.authFacadeProvider = authFacadeProvider;
    this.scopeRepositoryProvider = scopeRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.voiceManagerProvider = voiceManagerProvider;
  }

  @Override
  public MainViewModel get() {
    // Resolves the providers left to right in constructor order, so if a provider throws, the
    // later ones are never queried. The order also fixes which value lands in which parameter; for
    // example, the eighth value is the ApiService.
    return newInstance(appContextProvider.get(), deviceManagerProvider.get(), profileRepositoryProvider.get(), demoSlidesProvider.get(), devicesRepositoryProvider.get(), voiceRepositoryProvider.get(), userDeviceManagerProvider.get(), apiServiceProvider.get(), authFacadeProvider.get(), scopeRepositoryProvider.get(), dataStoreProvider.get(), voiceManagerProvider.get());
  }

  public static MainViewModel_Factory create(Provider<Application> appContextProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<DemoSlidesRepository> demoSlidesProvider,
      Provider<DevicesRepository> devicesRepositoryProvider,
      Provider<VoiceRepository> voiceRepositoryProvider,
      Provider<UserDeviceManager> userDeviceManagerProvider, Provider<ApiService> apiServiceProvider,
      Provider<AuthFacade> authFacadeProvider, Provider<ScopeRepository> scopeRepositoryProvider,
      Provider<AppDataStore> dataStoreProvider,
      Provider<VoiceServiceManager> voiceManagerProvider) {
    // Returns a new factory on every call; nothing is cached or validated.
    return new MainViewModel_Factory(appContextProvider, deviceManagerProvider, profileRepositoryProvider, demoSlidesProvider, devicesRepositoryProvider, voiceRepositoryProvider, userDeviceManagerProvider, apiServiceProvider, authFacadeProvider, scopeRepositoryProvider, dataStoreProvider, voiceManagerProvider);
  }

  /**
   * Skips the providers and constructs the view model from objects the caller already holds. All
   * twelve arguments are required, in the listed order.
   */
  public static MainViewModel newInstance(Application appContext, DeviceManager deviceManager,
      ProfileRepository profileRepository, DemoSlidesRepository demoSlidesRepository,
      DevicesRepository devicesRepository, VoiceRepository voiceRepository,
      UserDeviceManager userDeviceManager, ApiService apiService, AuthFacade authFacade,
      ScopeRepository scopeRepository, AppDataStore dataStore, VoiceServiceManager voiceManager) {
    return new MainViewModel(appContext, deviceManager, profileRepository, demoSlidesRepository, devicesRepository, voiceRepository, userDeviceManager, apiService, authFacade, scopeRepository, dataStore, voiceManager);
  }
}
