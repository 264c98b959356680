/*
 * Dagger factory that builds a VoiceManager from five providers: AuthManager, Context,
 * DeviceManager, ApiService and AppDataStore. create only stores the providers, and nothing is
 * resolved until get. get pulls each dependency and passes them to newInstance in constructor
 * order, producing a new VoiceManager per call.
 */
package com.gardaria.core.domain.voice.control;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.core.data.dataStore.AppDataStore;
import com.gardaria.core.domain.auth.AuthManager;

public final class VoiceManager_Factory implements Factory<VoiceManager> {
  /**
   * Supplies the AuthManager that newInstance passes as its credentials argument, the first
   * constructor parameter.
   */
  private final Provider<AuthManager> credentialsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AppDataStore> appDataStoreProvider;

  private VoiceManager_Factory(Provider<AuthManager> credentialsProvider,
      Provider<Context> contextProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<ApiService> apiServiceProvider, Provider<AppDataStore> appDataStoreProvider) {
    this.credentialsProvider = credentialsProvider;
    this.contextProvider = contextProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.appDataStoreProvider = appDataStoreProvider;
  }

  @Override
  public VoiceManager get() {
    // Each provider is queried once per get, left to right, in the parameter order of newInstance.
    // All five types differ, so a reordered call would fail to compile.
    return newInstance(credentialsProvider.get(), contextProvider.get(), deviceManagerProvider.get(), apiServiceProvider.get(), appDataStoreProvider.get());
  }

  public static VoiceManager_Factory create(Provider<AuthManager> credentialsProvider,
      Provider<Context> contextProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<ApiService> apiServiceProvider, Provider<AppDataStore> appDataStoreProvider) {
    return new VoiceManager_Factory(credentialsProvider, contextProvider, deviceManagerProvider, apiServiceProvider, appDataStoreProvider);
  }

  public static VoiceManager newInstance(AuthManager credentials, Context context,
      DeviceManager deviceManager, ApiService apiService, AppDataStore appDataStore) {
    return new VoiceManager(credentials, context, deviceManager, apiService, appDataStore);
  }
}
