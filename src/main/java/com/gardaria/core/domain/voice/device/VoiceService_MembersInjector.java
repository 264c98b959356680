/*
 * Dagger members injector that sets the voiceManager and appDataStore fields on a VoiceService.
 * create stores both providers. injectMembers resolves each one and writes it through the static
 * helpers, which assign the fields directly, so those fields must stay accessible from this
 * package.
 */
package com.gardaria.core.domain.voice.device;

import dagger.MembersInjector;

import dagger.internal.Provider;

import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.domain.voice.control.VoiceManager;

public final class VoiceService_MembersInjector implements MembersInjector<VoiceService> {
  private final Provider<VoiceManager> voiceManagerProvider;

  private final Provider<AppDataStore> appDataStoreProvider;

  private VoiceService_MembersInjector(Provider<VoiceManager> voiceManagerProvider,
      Provider<AppDataStore> appDataStoreProvider) {
    this.voiceManagerProvider = voiceManagerProvider;
    this.appDataStoreProvider = appDataStoreProvider;
  }

  public static MembersInjector<VoiceService> create(Provider<VoiceManager> voiceManagerProvider,
      Provider<AppDataStore> appDataStoreProvider) {
    return new VoiceService_MembersInjector(voiceManagerProvider, appDataStoreProvider);
  }

  @Override
  public void injectMembers(VoiceService instance) {
    // VoiceManager is assigned before AppDataStore. Each injectMembers call pulls values from the
    // providers again and overwrites the current ones.
    injectVoiceManager(instance, voiceManagerProvider.get());
    injectAppDataStore(instance, appDataStoreProvider.get());
  }

  public static void injectVoiceManager(VoiceService instance, VoiceManager voiceManager) {
    instance.voiceManager = voiceManager;
  }

  public static void injectAppDataStore(VoiceService instance, AppDataStore appDataStore) {
    instance.appDataStore = appDataStore;
  }
}
