/*
 * Adapts UserProgramViewModel_Factory to the UserProgramViewModel.Factory interface: create
 * forwards its three arguments unchanged to the delegate's get. The static methods wrap a new
 * adapter in an InstanceFactory, so injection receives one fixed factory object.
 */
package com.gardaria.core.application.device;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function4;

public final class UserProgramViewModel_Factory_Impl implements UserProgramViewModel.Factory {
  private final UserProgramViewModel_Factory delegateFactory;

  public UserProgramViewModel_Factory_Impl(UserProgramViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UserProgramViewModel create(LiveData deviceId, LiveData programId,
      Function4 originalProgram) {
    // Keeps the argument order deviceId, programId, originalProgram, which is the order the
    // delegate expects.
    return delegateFactory.get(deviceId, programId, originalProgram);
  }

  /**
   * Each call yields a provider whose get always returns this one adapter.
   */
  public static Provider<UserProgramViewModel.Factory> createFactoryProvider(
      UserProgramViewModel_Factory delegateFactory) {
    return InstanceFactory.<UserProgramViewModel.Factory>create(new UserProgramViewModel_Factory_Impl(delegateFactory));
  }

  /**
   * Same as createFactoryProvider, but typed as javax.inject.Provider.
   */
  public static javax.inject.Provider<UserProgramViewModel.Factory> create(UserProgramViewModel_Factory delegateFactory) {
    return InstanceFactory.<UserProgramViewModel.Factory>create(new UserProgramViewModel_Factory_Impl(delegateFactory));
  }
}
