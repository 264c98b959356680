package com.gardaria.core.application.device;

import Tc.ModelLoadRunnable;

import Xc.UserProgramViewModelKeyModuleFactoryHolder;

public final class UserProgramViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserProgramViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The shared instance lives in a separate holder class.
    return UserProgramViewModelKeyModuleFactoryHolder.INSTANCE;
  }

  /**
   * Same constant as get(), reached without an instance.
   */
  public static boolean provide() {
    return UserProgramViewModel_HiltModules.KeyModule.provide();
  }
}
