package com.ixleto.iot.application.profile.chat;

import Tc.b_2;
import Tc.e_2;

import android.content.Context;

import com.gardaria.core.api.ApiService;
import com.gardaria.core.api.DeviceManager;

/**
 * Builds a new ChatViewModel on every get(); nothing is cached here, so each call also reads all
 * three fields afresh.
 */
public final class ChatViewModel_Factory implements b_2<ChatViewModel> {
  private final e_2<Context> contextProvider;

  private final e_2<ApiService> apiServiceProvider;

  private final e_2<DeviceManager> deviceManagerProvider;

  private ChatViewModel_Factory(e_2<Context> contextProvider,
      e_2<ApiService> apiServiceProvider, e_2<DeviceManager> deviceManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  @Override
  public ChatViewModel get() {
    return newInstance(contextProvider.get(), apiServiceProvider.get(), deviceManagerProvider.get());
  }

  public static ChatViewModel_Factory create(e_2<Context> contextProvider,
      e_2<ApiService> apiServiceProvider, e_2<DeviceManager> deviceManagerProvider) {
    return new ChatViewModel_Factory(contextProvider, apiServiceProvider, deviceManagerProvider);
  }

  /**
   * Argument order must match the ChatViewModel constructor: context, then apiService, then
   * deviceManager.
   */
  public static ChatViewModel newInstance(Context context,
      ApiService apiService, DeviceManager deviceManager) {
    return new ChatViewModel(context, apiService, deviceManager);
  }
}
