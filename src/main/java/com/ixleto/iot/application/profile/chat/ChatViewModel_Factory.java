/*
 * Builds ChatViewModel objects from three providers: context, API service and device manager.
 * create stores the providers once. Each get() then reads a value from every provider and hands
 * all three to newInstance, which calls the constructor.
 */
package com.ixleto.iot.application.profile.chat;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private ChatViewModel_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider, Provider<DeviceManager> deviceManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public ChatViewModel get() {
    // The providers are read on every call, in the order context, API service, device manager, so
    // two get() calls give two distinct view models.
    return newInstance(contextProvider.get(), apiServiceProvider.get(), deviceManagerProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiServiceProvider, Provider<DeviceManager> deviceManagerProvider) {
    return new ChatViewModel_Factory(contextProvider, apiServiceProvider, deviceManagerProvider);
  }

  /**
   * Callers that already hold the three dependencies can call this directly and skip the
   * providers.
   */
  public static ChatViewModel newInstance(Context context,
      ApiService apiService, DeviceManager deviceManager) {
    return new ChatViewModel(context, apiService, deviceManager);
  }
}
