/*
 * Builds UserProgramViewModel from an injected UserDeviceManager provider plus three values from
 * the caller: LiveData for the device id and the program id, and an originalProgram Function4.
 */
package com.gardaria.core.application.device;

import dagger.internal.Provider;

import androidx.lifecycle.LiveData;

import com.gardaria.core.api.UserDeviceManager;

import kotlin.jvm.functions.Function4;

public final class UserProgramViewModel_Factory {
  private final Provider<UserDeviceManager> userDeviceManagerProvider;

  private UserProgramViewModel_Factory(Provider<UserDeviceManager> userDeviceManagerProvider) {
    this.userDeviceManagerProvider = userDeviceManagerProvider;
  }

  /**
   * The caller's values go first and the manager last in the call to newInstance, matching the
   * view model constructor. The raw LiveData and Function4 types carry no element types.
   */
  public UserProgramViewModel get(LiveData deviceId, LiveData programId,
      Function4 originalProgram) {
    return newInstance(deviceId, programId, originalProgram, userDeviceManagerProvider.get());
  }

  public static UserProgramViewModel_Factory create(
      Provider<UserDeviceManager> userDeviceManagerProvider) {
    return new UserProgramViewModel_Factory(userDeviceManagerProvider);
  }

  /**
   * Usable directly when a UserDeviceManager is already at hand, skipping the provider.
   */
  public static UserProgramViewModel newInstance(LiveData deviceId, LiveData programId,
      Function4 originalProgram, UserDeviceManager userDeviceManager) {
    return new UserProgramViewModel(deviceId, programId, originalProgram, userDeviceManager);
  }
}
