package com.gardaria.core.application.device;

import Tc.ComposeRuntimeUtils;
import Tc.Provider;

import androidx.lifecycle.K;

import bd.SuspendTaskRunner;

import td.h_2;

/**
 * Forwards create() to the delegate's get() unchanged, with no state or checks of its own.
 */
public final class UserProgramViewModel_Factory_Impl implements UserProgramViewModel.Factory {
  private final UserProgramViewModel_Factory delegateFactory;

  public UserProgramViewModel_Factory_Impl(UserProgramViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UserProgramViewModel create(K deviceId, K programId,
      h_2 originalProgram) {
    return delegateFactory.get(deviceId, programId, originalProgram);
  }

  /**
   * Each call wraps a new Impl; it builds the same object as create() with a different declared
   * return type.
   */
  public static Provider<UserProgramViewModel.Factory> createFactoryProvider(
      UserProgramViewModel_Factory delegateFactory) {
    return new ComposeRuntimeUtils(new UserProgramViewModel_Factory_Impl(delegateFactory));
  }

  public static SuspendTaskRunner create(UserProgramViewModel_Factory delegateFactory) {
    return new ComposeRuntimeUtils(new UserProgramViewModel_Factory_Impl(delegateFactory));
  }
}
