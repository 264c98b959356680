/*
 * Builds VoiceDialogViewModel instances for Dagger from five providers: create stores the
 * providers once, and each get call pulls a value from every provider, casts it to the matching
 * constructor parameter type and passes all five to newInstance, which calls the constructor.
 */
package com.gardaria.core.application.voice.dialog;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.app.Application;

import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.domain.profile.ProfileRepository;
import com.gardaria.core.domain.voice.control.VoiceManager;

public final class VoiceDialogViewModel_Factory implements Factory<VoiceDialogViewModel> {
  /**
   * The providers are raw types, so types are checked only by the casts in get, and a provider
   * that yields the wrong type fails there with a ClassCastException.
   */
  private final Provider applicationProvider;

  private final Provider voiceManagerProvider;

  private final Provider dataStoreProvider;

  private final Provider deviceManagerProvider;

  private final Provider profileRepositoryProvider;

  private VoiceDialogViewModel_Factory(Provider applicationProvider,
      Provider voiceManagerProvider, Provider dataStoreProvider,
      Provider deviceManagerProvider,
      Provider profileRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.voiceManagerProvider = voiceManagerProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public VoiceDialogViewModel get() {
    // Each call asks every provider again and builds a new view model, so whether dependencies are
    // shared depends on the providers themselves; the argument order must match the constructor's.
    return newInstance((Application) applicationProvider.get(), (VoiceManager) voiceManagerProvider.get(), (AppDataStore) dataStoreProvider.get(), (DeviceManager) deviceManagerProvider.get(), (ProfileRepository) profileRepositoryProvider.get());
  }

  public static VoiceDialogViewModel_Factory create(Provider applicationProvider,
      Provider voiceManagerProvider, Provider dataStoreProvider,
      Provider deviceManagerProvider,
      Provider profileRepositoryProvider) {
    return new VoiceDialogViewModel_Factory(applicationProvider, voiceManagerProvider, dataStoreProvider, deviceManagerProvider, profileRepositoryProvider);
  }

  /**
   * Builds the view model directly from dependencies the caller already holds, without going
   * through the providers.
   */
  public static VoiceDialogViewModel newInstance(Application application,
      VoiceManager voiceManager, AppDataStore dataStore, DeviceManager deviceManager,
      ProfileRepository profileRepository) {
    return new VoiceDialogViewModel(application, voiceManager, dataStore, deviceManager, profileRepository);
  }
}
