package com.gardaria.core.application.user;

import userholders.UserKeyModuleHolder;

import inject.ModelLoadRunnable;

public final class UserViewModel_HiltModules_KeyModule_ProvideFactory implements ModelLoadRunnable<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the holder's shared factory field rather than allocating, because the factory keeps
    // no state.
    return UserKeyModuleHolder.userKeyModuleFactory;
  }

  public static boolean provide() {
    return UserViewModel_HiltModules.KeyModule.provide();
  }
}
